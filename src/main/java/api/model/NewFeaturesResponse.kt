/*
 * A response whose optional data is a list of feature strings.
 */
package api.model

data class NewFeaturesResponse(val data : List<String>?) : BaseResponse() {
}
