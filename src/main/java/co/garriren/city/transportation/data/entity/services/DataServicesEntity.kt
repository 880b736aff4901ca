/*
 * Holds the services list found under the reply's data object.
 */
package co.garriren.city.transportation.data.entity.services

import com.google.gson.annotations.SerializedName

data class DataServicesEntity(@SerializedName("services") val services: List<ServiceEntity>?)
