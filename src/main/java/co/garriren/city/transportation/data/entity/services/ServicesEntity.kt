/*
 * Reply wrapper whose data key Gson maps to DataServicesEntity, which holds the services list.
 */
package co.garriren.city.transportation.data.entity.services

import co.garriren.city.transportation.data.entity.ResponseEntity
import com.google.gson.annotations.SerializedName

data class ServicesEntity(@SerializedName("data") val data: DataServicesEntity?) : ResponseEntity()
