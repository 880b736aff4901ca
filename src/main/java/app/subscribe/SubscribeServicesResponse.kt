/*
 * Extends BaseResponse with a nullable data payload that holds the subscribable services.
 */
package app.subscribe

import app.model.BaseResponse

class SubscribeServicesResponse(val data: DataGetSubscribeServicesModel?) : BaseResponse()
