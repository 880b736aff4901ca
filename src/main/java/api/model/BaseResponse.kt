package api.model

//error: true when an error has occurred, otherwise false.
//code: the result code of the request, -1 until one has been assigned.
open class BaseResponse {
    /**
     * Default true, so a response whose body never sets error counts as failed.
     */
    var error = true
    var code = -1
    /**
     * Null unless the response sets it; the mappers copy it unchanged.
     */
    var message: String? = null
}
