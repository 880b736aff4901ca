/*
 * Home feed response: an ArrayList of CardEntity items plus an optional
 * TransportationActiveServiceEntity.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class HomeFeedResponseEntity(
    @SerializedName("data")
    val data: ArrayList<CardEntity>?,
    @SerializedName("transportData")
    val transportData: TransportationActiveServiceEntity?
) : ApiResponse()
