/*
 * Carries only a nullable qrType string for ScanGiftResponseModel's data field.
 */
package app.gift

data class ScanGiftValueModel(
    val qrType: String?,
)
