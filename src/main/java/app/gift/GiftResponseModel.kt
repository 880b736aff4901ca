/*
 * Wraps a nullable GiftValueModel as the data of a ResponseBase subclass.
 */
package app.gift

import models.ResponseBase

data class GiftResponseModel(
    val data: GiftValueModel?,
) : ResponseBase()
