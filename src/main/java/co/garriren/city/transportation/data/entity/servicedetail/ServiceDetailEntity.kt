/*
 * Reply wrapper whose data key Gson maps to DataServiceDetailEntity, which carries the detail.
 */
package co.garriren.city.transportation.data.entity.servicedetail

import co.garriren.city.transportation.data.entity.ResponseEntity
import com.google.gson.annotations.SerializedName

data class ServiceDetailEntity(@SerializedName("data") val data: DataServiceDetailEntity?) : ResponseEntity()
