package app.response

/**
 * Used for calls whose body carries only message, code and error.
 */
internal class EmptyResponse : ApiResponse()
