/*
 * Crops a bitmap to a square whose side is its shorter dimension and clips that square to rounded
 * corners, returning null instead of throwing when the new bitmap cannot be allocated.
 */
package app.factory3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log

object BitmapRounder {
    fun toRoundedBitmap(bitmap: Bitmap, cornerDp: Int): Bitmap? {
        return try {
            val totalWidth = bitmap.width
            val totalHeight = bitmap.height

            val rect: Rect
            // The square side is the smaller of width and height, e.g. a 300x200 source gives a
            // 200x200 output filled from the source's top-left 200x200 region.
            val output: Bitmap = if (totalWidth > totalHeight) {
                rect = Rect(0, 0, totalHeight, totalHeight)
                Bitmap.createBitmap(totalHeight, totalHeight, Bitmap.Config.ARGB_8888)
            } else {
                rect = Rect(0, 0, totalWidth, totalWidth)
                Bitmap.createBitmap(totalWidth, totalWidth, Bitmap.Config.ARGB_8888)
            }
            val canvas = Canvas(output)
            val paint = Paint()
            val rectF = RectF(rect)
            // The radius is passed to drawRoundRect as given, with no density scaling.
            val cornerInt = cornerDp.toFloat()
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = -12434878
            canvas.drawRoundRect(
                rectF,
                cornerInt,
                cornerInt,
                paint
            )
            // SRC_IN keeps bitmap pixels only where the rounded rectangle was painted, so the
            // paint colour never shows and the corners stay transparent from drawARGB.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(
                bitmap,
                rect,
                rect,
                paint
            )
            output
        } catch (e: OutOfMemoryError) {
            // On allocation failure the error is logged and the caller gets null.
            Log.e("OutOfMemoryError", e.message.toString())
            null
        }
    }
}
