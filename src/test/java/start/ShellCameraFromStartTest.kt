package start

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.view.View
import android.widget.ImageView
import app.account.AccountManager
import base.BaseCameraActivity
import backend.CityRoutes
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.uicore.imageselector.camerafragment.internal.ui.camera.Camera1Activity
import co.garriren.uicore.imageselector.features.ImagePickerActivity
import co.garriren.uicore.imageselector.res.Strings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

/**
 * The profile's "take a new photo": the image picker opens the app's camera screen (the legacy
 * one: the device has no camera2 camera above the legacy level), its shot becomes the avatar.
 */
class ShellCameraFromStartTest : ShellStart() {

    @Test
    fun shotsOfTheCameraScreenBecomeTheAvatarAndADeniedCameraChangesNothing() {
        val home = home("+989120000412")
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })   // the device's camera
        tap(shown(home, "profileView"))
        val profile = top(home) as ProfileFragment
        fun middle(view: View) = ((view as ImageView).drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }
        val avatar = profile.requireView().child("changeAvatarView").child("imageViewAvatar")

        /** Opens the camera screen from the profile; the user allows the camera or not, and a shot is of [color]. */
        fun shoot(allow: Boolean, color: Int) {
            tap(profile.requireView().child("constraintLayoutTakeNewPhoto"))
            val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            val asked = shadowOf(picker).nextStartedActivityForResult.intent
            assertEquals(Camera1Activity::class.java.name, asked.component!!.className)
            val camera = Robolectric.buildActivity(Camera1Activity::class.java, asked).setup().get()
            val request = shadowOf(camera).lastRequestedPermission
            if (request != null) {   // the system's permission question
                if (allow) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
                camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    intArrayOf(if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
            }
            if (!camera.isFinishing) tap(camera.shutterButton)
            val result = shadowOf(camera)
            result.resultIntent?.getStringExtra(BaseCameraActivity.EXTRA_FILE_PATH)?.let { shot ->   // the sensor's picture (the stand-in camera gives an empty one)
                File(shot).outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            shadowOf(picker).receiveResult(asked, result.resultCode, result.resultIntent)
        }

        shoot(allow = false, color = Color.RED)
        StartProgram.settle()
        assertEquals(Strings.request_camera_permission_title, ShadowToast.getTextOfLatestToast())
        assertNull(AccountManager.getInstance().buildRequestUrl("AVATAR")?.takeIf { it.isNotEmpty() })   // nothing uploaded
        for (color in listOf(Color.GREEN, Color.YELLOW)) {
            shoot(allow = true, color = color)
            waitFor { middle(avatar) == color }
            assertEquals(color, middle(avatar))   // the shot on the profile, loaded back from the server
        }
        val stored = CityRoutes.get().files[AccountManager.getInstance().buildRequestUrl("AVATAR")]!!
        assertEquals(Color.YELLOW, android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.size).getPixel(0, 0))
        home.onBackPressed(); shadowOf(android.os.Looper.getMainLooper()).idle()
        val header = shown(home, "profileView").child("imageViewAvatar")
        waitFor { middle(header) == Color.YELLOW }
        assertEquals(Color.YELLOW, middle(header))   // the menu's header follows
    }
}
