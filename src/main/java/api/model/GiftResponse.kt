/*
 * A response wrapping an optional GiftValue, whose value field holds the list of gifts.
 */
package api.model

data class GiftResponse(val data: GiftValue?) : BaseResponse() {
}
