/*
 * Wraps optional startup info as the data of a ResponseBase response.
 */
package app.startup.model

import models.ResponseBase

data class StartupInfoResponseModel(
    val data: StartupInfoModel?
) : ResponseBase()
