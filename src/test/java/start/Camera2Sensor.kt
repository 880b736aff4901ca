package start

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.os.Handler
import android.view.Surface
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/**
 * Stand-in for a camera2 sensor (Robolectric's capture session captures nothing, its ImageReader
 * images have no planes): a capture puts a frame on each surface the request targets, and that
 * frame's one plane holds [picture], the picture the lens sees. Installed with @Config(shadows = ...)
 * together with Robolectric's own ShadowImageReader: the native-graphics ImageReader refuses any frame
 * a Surface can post (RGBA) into a JPEG reader.
 */
object Camera2Sensor {
    @JvmStatic var picture = ByteArray(0)

    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    class Session : ShadowCameraCaptureSessionImpl() {
        @Implementation
        override fun capture(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
            ReflectionHelpers.callInstanceMethod<Collection<Surface>>(request, "getTargets").forEach { it.unlockCanvasAndPost(it.lockCanvas(null)) }
            return super.capture(request, callback, handler)
        }
    }

    @Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false)
    class Frame : ShadowImageReader.ShadowSurfaceImage() {
        @RealObject lateinit var image: Image

        @Implementation
        protected fun getPlanes(): Array<Image.Plane> = arrayOf(ReflectionHelpers.callConstructor(
            Class.forName("android.media.ImageReader\$SurfaceImage\$SurfacePlane") as Class<Image.Plane>,
            from(image.javaClass, image), from(Int::class.javaPrimitiveType, 0), from(Int::class.javaPrimitiveType, 0),
            from(ByteBuffer::class.java, ByteBuffer.wrap(picture))))
    }
}
