/*
 * A response whose optional payload holds gender items, plus the inherited status fields.
 */
package api.model

data class GenderResponse(val data: GenderItems?) : BaseResponse() {
}
