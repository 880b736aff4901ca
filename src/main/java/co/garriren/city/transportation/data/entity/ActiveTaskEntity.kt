/*
 * Gson response wrapper whose "data" object describes an active task, or is null when that key is
 * missing.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class ActiveTaskEntity(
    @SerializedName("data")
    val data: DataActiveTaskEntity?
) : ResponseEntity()
