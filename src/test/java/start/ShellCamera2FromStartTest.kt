/*
 * Shoots the profile's avatar with the camera2 screen. A full-level back camera is registered with
 * the shadow CameraManager before the take-photo row is pressed. Each shot then runs
 * ImagePickerActivity into Camera2Activity and hands the camera's result back to the picker. The
 * Config shadows replace the image reader and Camera2Sensor's session and frame, so the shutter
 * yields the bytes stored in Camera2Sensor.picture. Two colours are shot in turn, and the
 * on-screen avatar and the uploaded file must match the last one.
 */
package start

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import app.account.AccountManager
import backend.CityRoutes
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.uicore.imageselector.camerafragment.internal.ui.camera2.Camera2Activity
import co.garriren.uicore.imageselector.features.ImagePickerActivity
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The profile's "take a new photo" on a device whose camera does more than camera2's legacy level:
 * the image picker opens the camera2 screen, its shot becomes the avatar.
 */
@Config(shadows = [ShadowImageReader::class, Camera2Sensor.Session::class, Camera2Sensor.Frame::class])
class ShellCamera2FromStartTest : ShellStart() {

    @Test
    fun shotsOfTheCamera2ScreenBecomeTheAvatar() {
        val home = home("+989120000422")
        // The level is FULL so that the picker chooses the camera2 screen; the map offers one
        // default-format size and two JPEG sizes.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            shadowOf(it).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(Size(1920, 1080)).addOutputSize(0x21 /* JPEG's */, Size(4032, 3024)).addOutputSize(0x21, Size(1280, 960)).build())
        })   // the device's camera
        tap(shown(home, "profileView"))
        val profile = top(home) as ProfileFragment
        fun middle(view: View) = ((view as ImageView).drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }
        val avatar = profile.requireView().child("changeAvatarView").child("imageViewAvatar")

        /** Opens the camera screen from the profile; the user allows the camera, and the lens sees [color]. */
        fun shoot(color: Int) {
            profile.requireView().child("constraintLayoutTakeNewPhoto").let { StartProgram.pressDrawn(home, it, (it as android.view.ViewGroup).getChildAt(0), "shell-camera2-profile.png") }   // seen and touched at its place
            // Robolectric only records started activities, so the picker is built by hand from the
            // intent the home activity sent.
            val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            // The picker asks for a result, and that request must target Camera2Activity.
            val asked = shadowOf(picker).nextStartedActivityForResult.intent
            assertEquals(Camera2Activity::class.java.name, asked.component!!.className)
            val camera = Robolectric.buildActivity(Camera2Activity::class.java, asked).setup().get()
            // Null when this activity asked for nothing; each shot builds a new activity, so each
            // one is checked.
            val request = shadowOf(camera).lastRequestedPermission
            if (request != null) {   // the system's permission question
                shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
                camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            }
            // If the activity already finished, no shot is taken and only its result is forwarded.
            if (!camera.isFinishing) {
                // With no real window, the surface is handed to the preview's listener by hand,
                // sized as a portrait screen.
                val preview = camera.previewContainer.getChildAt(0) as TextureView   // the window system gives it its surface
                preview.setSurfaceTexture(SurfaceTexture(false))
                preview.surfaceTextureListener!!.onSurfaceTextureAvailable(preview.surfaceTexture!!, 1080, 1920)
                StartProgram.settle()
                // Set after the preview settles and before the shutter, so the next frame returns
                // this 40x30 picture.
                Camera2Sensor.picture = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()   // lossless: its colour reads back exactly
                tap(camera.shutterButton)
                waitFor { camera.isFinishing }
            }
            val result = shadowOf(camera)
            // Forwarding the camera's result lets the picker finish and hand the picture to the
            // profile.
            shadowOf(picker).receiveResult(asked, result.resultCode, result.resultIntent)
        }

        // Each wait holds until that colour's upload has come back from the server, so the second
        // shot visibly replaces the first.
        for (color in listOf(Color.GREEN, Color.YELLOW)) {   // a refused camera: ShellCameraFromStartTest (the same BaseCameraActivity)
            shoot(color)
            waitFor { middle(avatar) == color }
            assertEquals(color, middle(avatar))   // the shot on the profile, loaded back from the server
        }
        val stored = CityRoutes.get().files[AccountManager.getInstance().buildRequestUrl("AVATAR")]!!
        // The picture is one uniform colour, so any pixel, here (0,0), shows which shot was stored
        // last.
        assertEquals(Color.YELLOW, android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.size).getPixel(0, 0))
    }
}
