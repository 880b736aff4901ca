/*
 * Converts a CancelReasonEntity into the domain CancelReason. The decoded error body is used when
 * present, and each cancel reason becomes a ReasonData that keeps only its id and title.
 */
package app.transport.mapper

import app.mapper2.JsonConverter
import co.garriren.city.transportation.data.entity.cancelreason.CancelReasonDataEntity
import co.garriren.city.transportation.data.entity.cancelreason.CancelReasonEntity
import co.garriren.city.transportation.data.entity.cancelreason.ReasonEntity
import co.garriren.city.transportation.domain.model.cancelreason.CancelReason
import co.garriren.city.transportation.domain.model.cancelreason.CancelReasonData
import co.garriren.city.transportation.domain.model.cancelreason.ReasonData

fun CancelReasonEntity.toCancelReason(): CancelReason {
    // When errorBody is set, the entity decoded from it supplies data and all status fields. If
    // decoding yields null, this entity is used.
    val responseEntity = errorBody?.let { JsonConverter.fromJson(it, CancelReasonEntity::class.java) } ?: this
    return CancelReason(data = responseEntity.data?.toCancelReasonData()).apply {
        error = responseEntity.error
        code = responseEntity.code
        message = responseEntity.message
        errorBody = responseEntity.errorBody
        showMessage = responseEntity.showMessage
    }
}

fun CancelReasonDataEntity.toCancelReasonData(): CancelReasonData {
    // A null cancelReasons list gives null reasons, not an empty list. Otherwise the count and
    // order of reasons are kept.
    return CancelReasonData(reasons = cancelReasons?.map {
        it.toReasonData()
    })

}

fun ReasonEntity.toReasonData(): ReasonData {
    return ReasonData(id = id, title = title)
}
