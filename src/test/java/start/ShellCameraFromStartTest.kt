package start

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import app.account.AccountManager
import backend.CityRoutes
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.uicore.imageselector.res.Strings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The profile's "take a new photo": the image picker opens the app's camera screen (the legacy
 * one: the device has no camera2 camera above the legacy level), its shot becomes the avatar.
 */
class ShellCameraFromStartTest : ShellStart() {

    @Test
    fun shotsOfTheCameraScreenBecomeTheAvatarAndADeniedCameraChangesNothing() {
        val home = home("+989120000412")
        tap(shown(home, "profileView"))
        val profile = top(home) as ProfileFragment
        fun middle(view: View) = ((view as ImageView).drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }
        val avatar = profile.requireView().child("changeAvatarView").child("imageViewAvatar")

        val row = profile.requireView().child("constraintLayoutTakeNewPhoto")
        fun shoot(allow: Boolean, color: Int) = shoot(home, row, allow, color, "shell-avatar-camera.png")   // seen and touched at its place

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
