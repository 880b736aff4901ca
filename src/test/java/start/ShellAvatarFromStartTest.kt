package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import app.account.AccountManager
import backend.CityRoutes
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.core.KakManager
import co.garriren.uicore.imageselector.features.ImagePickerActivity
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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

        /** Taps "select from gallery"; the gallery answers with a picture of [color] (null: the user backs out). */
        fun pick(color: Int?, item: Int): ByteArray? {
            tap(profile.requireView().child("constraintLayoutSelectFromGallery"))
            val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            val asked = shadowOf(picker).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, asked.action)
            val png = color?.let { c -> ByteArrayOutputStream().also {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(c) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray() }
            val uri = Uri.parse("content://media/external/images/media/$item")
            if (png != null) shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { png.inputStream() }
            shadowOf(picker).receiveResult(asked, if (png == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, Intent().setData(uri))
            return png
        }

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
