package api.model

/**
 * Two nullable layers, data then data.value, before any Discount2.
 */
data class DiscountResponse(val data: DiscountValue?) : BaseResponse()
