package co.garriren.city.transportation

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import co.garriren.city.transportation.presentation.client.addfavourite.view.fragment.AddEditFavouriteFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class FavouriteImageTest {

    /** The device's media store as the gallery hands over its picks: a row per image, with its file. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(7, "/storage/emulated/0/DCIM/home.jpg")) }
        override fun getType(uri: Uri): String = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** An image picked from the gallery for a favourite's pin is read from its file. */
    @Test
    fun aPickedGalleryImageIsReadFromItsFile() {
        Robolectric.buildContentProvider(Media::class.java).create("media.test")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals("/storage/emulated/0/DCIM/home.jpg",
            AddEditFavouriteFragment(null).getImagePath(Uri.parse("content://media.test/images/media/7"), activity))
    }
}
