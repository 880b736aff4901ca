/*
 * Builds a QR bitmap. parse stores the text, the set methods change the size, quiet zone and
 * colours and return the same instance for chaining, and build encodes the text with ZXing's
 * QRCodeWriter and paints one pixel per matrix cell. The defaults are 200 by 200, with a quiet
 * zone, black on white.
 */
package barcode

import android.graphics.Bitmap
import android.graphics.Color
import co.garriren.core.barcodescanner.qrGenerator.exception.QRGenerationException
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** Draws a text as a QR code bitmap (ZXing), with its size, quiet zone and colours. */
class ScannerResult private constructor(private val content: String?) {
    private var width = 200
    private var height = 200
    private var margin = true
    private var foreground = Color.BLACK
    private var background = Color.WHITE

    fun setSize(width: Int, height: Int) = apply { this.width = width; this.height = height }

    fun setMargin(margin: Boolean) = apply { this.margin = margin }

    fun setColors(foreground: Int, background: Int) = apply { this.foreground = foreground; this.background = background }

    fun build(): Bitmap {
        // The MARGIN hint sets the quiet zone in modules: 4 with the margin on, none with it off.
        val hints = mapOf(EncodeHintType.MARGIN to if (margin) 4 else 0)
        val matrix = try {
            QRCodeWriter().encode(content ?: "", BarcodeFormat.QR_CODE, width, height, hints)
        } catch (e: Exception) {
            // Any encoding failure is rethrown as QRGenerationException, keeping the cause and
            // using a fallback message when the cause has none.
            throw QRGenerationException(e.message ?: "QR code generation failed", e)
        }
        // The matrix can be larger than the requested size when the code needs more room, so the
        // bitmap takes the matrix's own dimensions.
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                // The index is row-major: in a 200-wide matrix, cell (3, 2) lands at 2 * 200 + 3 =
                // 403.
                pixels[y * matrix.width + x] = if (matrix.get(x, y)) foreground else background
            }
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        @JvmStatic
        fun parse(content: String?): ScannerResult = ScannerResult(content)
    }
}
