/*
 * Turns a ChangePaymentMethodEntity into the domain ChangePaymentMethod, using the response held
 * in errorBody when there is one.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.ChangePaymentMethodEntity
import co.garriren.city.transportation.domain.model.ChangePaymentMethod

object ChangePaymentMethodMapper {
    fun toChangePaymentMethod(entity: ChangePaymentMethodEntity): ChangePaymentMethod {
        // When errorBody is set, its JSON text is parsed as a new entity, and every field below is
        // read from that entity instead of the one received.
        val realMessage = if (entity.errorBody == null) entity else {
            JsonConverter.fromJson2<ChangePaymentMethodEntity>(entity.errorBody!!, ChangePaymentMethodEntity::class.java)
        }

        return ChangePaymentMethod(
            data = realMessage.data
        ).apply {
            error = realMessage.error
            code = realMessage.code
            message = realMessage.message
            errorBody = realMessage.errorBody
            showMessage = realMessage.showMessage
        }
    }
}
