/*
 * Wraps a nullable ScanGiftValueModel as the data of a ResponseBase subclass.
 */
package app.gift

import models.ResponseBase

data class ScanGiftResponseModel(
    val data: ScanGiftValueModel?,
) : ResponseBase()
