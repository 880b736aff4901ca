package api.model

/**
 * Plain class, not a data class, so equality compares references only.
 */
class ServiceResponse(val data: DataItemModel?) : BaseResponse()
