package start

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.account.AccountManager
import backend.CityRoutes
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.core.KakManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The profile's avatar picked from the gallery: uploaded, then loaded back from the server onto the profile. */
class ShellAvatarFromStartTest : ShellStart() {

    @Test
    fun twoGalleryPicturesBecomeTheAvatarAndBackingOutKeepsIt() {
        val home = home("+989120000411")
        tap(shown(home, "profileView"))
        val profile = top(home) as ProfileFragment
        val avatar = profile.requireView().child("changeAvatarView").child("imageViewAvatar") as ImageView
        fun middle() = (avatar.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

        val row = profile.requireView().child("constraintLayoutSelectFromGallery")
        fun pick(color: Int?, item: Int) = gallery(home, row, color, item, "shell-avatar-gallery.png")   // seen and touched at its place

        for ((color, item) in listOf(Color.RED to 1, Color.BLUE to 2)) {
            val png = pick(color, item)
            waitFor { middle() == color }
            assertEquals(color, middle())   // the avatar on screen is the picture, loaded back from the server
            assertArrayEquals(png, CityRoutes.get().files[AccountManager.getInstance().buildRequestUrl("AVATAR")])
        }
        val url = KakManager.getAvatarUrl()
        ShadowToast.reset()
        pick(null, 3)
        StartProgram.settle()
        assertNull(ShadowToast.getTextOfLatestToast())   // nothing picked: nothing uploaded, no error
        assertEquals(url, KakManager.getAvatarUrl())
        assertEquals(Color.BLUE, middle())
    }
}
