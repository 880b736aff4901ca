/*
 * Holds the service detail Gson finds under the data object.
 */
package co.garriren.city.transportation.data.entity.servicedetail

import com.google.gson.annotations.SerializedName

data class DataServiceDetailEntity(@SerializedName("detail") val detail: DetailEntity?)
