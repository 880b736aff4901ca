/*
 * A response whose optional data carries the scanned gift's QR type.
 */
package api.model

data class ScanGiftResponse(
    val data: ScanGiftValue?
) : BaseResponse() {

}
