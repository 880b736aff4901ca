/*
 * Holds a payment-methods response: it inherits BaseResponse and adds a nullable data payload that
 * can be reassigned.
 */
package co.garriren.city.transportation.presentation.client.home.model

import androidx.annotation.Keep
import app.model.BaseResponse

@Keep
data class GetPaymentMethodsModel(
    var data: DataGetPaymentMethodsModel?
) : BaseResponse()
