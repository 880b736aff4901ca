package start

import android.graphics.Color
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import barcode.ScannerResult
import co.garriren.core.barcodescanner.ui.QrScannerActivity
import me.dm7.barcodescanner.core.BarcodeScannerView
import me.dm7.barcodescanner.core.CameraPreview
import me.dm7.barcodescanner.core.CameraWrapper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/**
 * The phone's back camera under QrScannerActivity's live scan: Robolectric's ShadowCamera is the
 * device; here the window system gives the preview its surface and the lens sees a QR code.
 */
object LiveCamera {

    /** A back camera mounted at 90° as on a phone; before the scanner opens it. */
    fun install() = ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })

    /** Holds a QR code of [text] before the running scanner's camera until the scanner closes. */
    fun show(scanner: QrScannerActivity, text: String) {
        val until = System.currentTimeMillis() + 10_000
        fun preview() = all(scanner.scannerView).filterIsInstance<CameraPreview>().firstOrNull()
        while (preview() == null && System.currentTimeMillis() < until) { StartProgram.settle() }
        val preview = preview() ?: throw AssertionError("the scanner shows no camera preview")
        val surface = object : SurfaceHolder by shadowOf(preview).fakeSurfaceHolder {
            override fun getSurface() = Surface(SurfaceTexture(false))
        }
        preview.surfaceCreated(surface)
        preview.surfaceChanged(surface, 0, preview.width, preview.height)
        val camera = (BarcodeScannerView::class.java.getDeclaredField("mCameraWrapper").apply { isAccessible = true }
            .get(scanner.scannerView) as CameraWrapper).mCamera
        val size = camera.parameters.previewSize
        val frame = frame(text, size.width, size.height)
        while (!scanner.isFinishing && System.currentTimeMillis() < until) {
            shadowOf(camera).invokePreviewCallback(frame)
            StartProgram.settle()
        }
    }

    /** An NV21 frame of [width]×[height]: white, the code's luminance in the middle, grey colour planes. */
    private fun frame(text: String, width: Int, height: Int): ByteArray {
        val side = minOf(width, height) / 3
        val code = ScannerResult.parse(text).setSize(side, side).build()
        val frame = ByteArray(width * height * 3 / 2) { if (it < width * height) 255.toByte() else 128.toByte() }
        val left = (width - code.width) / 2
        val top = (height - code.height) / 2
        for (y in 0 until code.height) for (x in 0 until code.width) {
            val c = code.getPixel(x, y)
            frame[(top + y) * width + left + x] = ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000).toByte()
        }
        return frame
    }

    private fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
}
