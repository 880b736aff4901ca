/*
 * Scan result payload mapping the JSON "qr_type" key to qrType.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class ScanGiftValueEntity(
    @SerializedName("qr_type")
    val qrType: String?
)
