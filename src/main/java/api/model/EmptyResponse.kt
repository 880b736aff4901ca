/*
 * A response with no payload, carrying only the inherited error, code and message fields.
 */
package api.model

class EmptyResponse : BaseResponse() {
}
