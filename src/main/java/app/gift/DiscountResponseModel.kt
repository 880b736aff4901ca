/*
 * Wraps a nullable DiscountValueModel as the data of a ResponseBase subclass.
 */
package app.gift

import models.ResponseBase

data class DiscountResponseModel(
    val data: DiscountValueModel?,
) : ResponseBase()
