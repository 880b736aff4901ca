/*
 * Response whose data lacks SerializedName, so Gson matches it by field name.
 */
package app.response

data class ScanGiftResponseEntity(
    var data: ScanGiftValueEntity?
) : ApiResponse()
