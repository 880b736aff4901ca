/*
 * Carries nullable discount-code data and inherits its other response fields from BaseResponse.
 */
package co.garriren.city.transportation.presentation.client.home.model

import androidx.annotation.Keep
import discount.DataDiscountCodeModel
import app.model.BaseResponse

@Keep
data class DiscountCodeModel(
    val data: DataDiscountCodeModel?
) : BaseResponse()
