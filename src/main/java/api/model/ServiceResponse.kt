/*
 * A plain class rather than a data class, so it gets no generated equals or copy; its nullable
 * data holds a StartupInfoEntity.
 */
package api.model

import app.response.StartupInfoEntity

class ServiceResponse(val data: StartupInfoEntity?) : BaseResponse()
