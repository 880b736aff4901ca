/*
 * Response for a new request: the ResponseEntity base fields plus a DataNewRequestEntity payload
 * read from the JSON "data" key.
 */
package co.garriren.city.transportation.data.entity.newrequest

import co.garriren.city.transportation.data.entity.DataNewRequestEntity
import co.garriren.city.transportation.data.entity.ResponseEntity
import com.google.gson.annotations.SerializedName

data class NewRequestEntity (@SerializedName("data") val data: DataNewRequestEntity?) : ResponseEntity()
