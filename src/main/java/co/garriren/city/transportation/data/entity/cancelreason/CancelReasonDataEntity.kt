/*
 * Gson wrapper for the "cancel_reasons" array; a missing key yields null.
 */
package co.garriren.city.transportation.data.entity.cancelreason

import com.google.gson.annotations.SerializedName

data class CancelReasonDataEntity(
    @SerializedName("cancel_reasons") val cancelReasons: List<ReasonEntity>?
)
