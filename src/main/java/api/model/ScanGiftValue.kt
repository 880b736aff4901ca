/*
 * The scan result payload, holding only an optional QR type string.
 */
package api.model

data class ScanGiftValue(
    val qrType: String?
)
