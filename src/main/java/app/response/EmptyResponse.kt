/*
 * Response with no payload beyond the inherited message, code and error.
 */
package app.response

class EmptyResponse : ApiResponse()
