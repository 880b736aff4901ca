/*
 * Turns payment-method entities into domain models. toPaymentMethods first picks its source
 * entity, switching to the parsed error body when one exists. It then maps that entity's data
 * through toDataPaymentMethods, which hands accounts, costs and will-pay to their own extension
 * mappers.
 */
package app.payment.mapper

import app.mapper2.JsonConverter
import co.garriren.city.transportation.data.entity.paymentmethod.DataPaymentMethodsEntity
import co.garriren.city.transportation.data.entity.paymentmethod.PaymentMethodsEntity
import co.garriren.city.transportation.domain.model.DataGetPaymentMethods
import co.garriren.city.transportation.domain.model.GetPaymentMethods

/**
 * Null accounts or costs lists, and a null willPay, stay null instead of becoming empty values.
 */
fun DataPaymentMethodsEntity.toDataPaymentMethods() = DataGetPaymentMethods(
    accounts = accounts?.map { it.toAccount() },
    costs = costs?.map { it.toCost() },
    willPay = willPay?.toWillPay(),
    currency = currency
)

fun PaymentMethodsEntity.toPaymentMethods(): GetPaymentMethods {
    val errorBody = errorBody
    // An error body, when present, is parsed and replaces this entity as the source
    val entity = if (errorBody != null) {
        // The cast throws if fromJson2 returns null or an object of another type.
        JsonConverter.fromJson2(errorBody, PaymentMethodsEntity::class.java) as PaymentMethodsEntity
    } else {
        this
    }
    return GetPaymentMethods(
        data = entity.data?.toDataPaymentMethods()
    ).apply {
        error = entity.error
        code = entity.code
        message = entity.message
        // errorBody comes from the parsed entity, not from this one, so it holds whatever the
        // error JSON itself contained.
        this.errorBody = entity.errorBody
        showMessage = entity.showMessage
    }
}
