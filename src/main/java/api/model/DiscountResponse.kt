package api.model

/**
 * Two nullable layers, data then data.value, before any Discount.
 */
data class DiscountResponse(val data: DiscountValue?) : BaseResponse()
