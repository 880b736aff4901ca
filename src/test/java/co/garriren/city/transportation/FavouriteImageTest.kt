/*
 * Tests AddEditFavouriteFragment's gallery image lookup and how its screens behave when the
 * activity is recreated. A media ContentProvider registered under a test authority answers every
 * query with one image row, and getImagePath must turn that row into its file path. The other two
 * tests show the favourite screen or its name dialog, recreate the activity through its
 * controller, and check the rebuilt fragment manager no longer holds them.
 */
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
import org.junit.Assert.assertTrue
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
        /**
         * Ignores the URI, projection and selection. Every query returns the same single row, id 7
         * with a DATA path, so any lookup finds that file.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(7, "/storage/emulated/0/DCIM/home.jpg")) }
        override fun getType(uri: Uri): String = "image/jpeg"
        /**
         * Writes are inert: insert returns null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** An image picked from the gallery for a favourite's pin is read from its file. */
    @Test
    fun aPickedGalleryImageIsReadFromItsFile() {
        // Registers the provider under the authority the content URI below uses, so the resolver
        // sends that URI's query here.
        Robolectric.buildContentProvider(Media::class.java).create("media.test")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The URI's last segment matches the row's id, though the provider returns the same row
        // for any id.
        assertEquals("/storage/emulated/0/DCIM/home.jpg",
            AddEditFavouriteFragment(null).getImagePath(Uri.parse("content://media.test/images/media/7"), activity))
    }

    /** The screen turns while a favourite is added or edited: rebuilt without the favourite, the screen closes itself. */
    @Test
    fun theFavouriteScreenShownWhenTheScreenTurnsClosesItself() {
        System.setProperty("garriren.server", backend.Backend.start().url())
        // The transportation provider and a per-run currency code are set before the favourite
        // screen opens.
        Robolectric.setupContentProvider(co.garriren.city.transportation.core.utils.TransportationProvider::class.java)
        currency3.CurrencyMapper.setCurrencyCode("rider-" + System.nanoTime())
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        app.locale.ThemeManager.loadAppTheme(screen.get())   // as the app's start does
        val host = PageHost()
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // openFragment places the screen among the host's child fragments, which is where the
        // check after recreation looks.
        host.openFragment(AddEditFavouriteFragment(null))
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // The screen must have a view before the turn. That way a missing screen afterwards comes
        // from the recreation, not from a failed open.
        assertTrue(host.getCurrentFragment()?.view != null)

        screen.recreate()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // single requires exactly one restored PageHost. None of its child fragments may be an
        // AddEditFavouriteFragment.
        val restored = screen.get().supportFragmentManager.fragments.single { it is PageHost }
        assertTrue(restored.childFragmentManager.fragments.none { it is AddEditFavouriteFragment })
    }

    /** The screen turns while the favourite's name sheet is shown: without the screen that takes the name, the sheet closes. */
    @Test
    fun theNameSheetShownWhenTheScreenTurnsCloses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the activity's views inflate with AppTheme.
        controller.get().setTheme(co.garriren.city.R.style.AppTheme)
        val activity = controller.setup().get()
        app.locale.ThemeManager.loadAppTheme(activity)   // as the app's start does
        // DialogManager is bound to this activity's fragment manager. Clearing Input first means
        // the show below starts with no earlier dialog under that key.
        app.dialogs.DialogManager.init(activity, activity.supportFragmentManager)
        app.dialogs.DialogManager.getInstance().clearDialog("Input")
        // The listener is an empty ServiceTypeView. Showing under the Input key must add a
        // FavoritePlaceDialog.
        app.dialogs.DialogManager.getInstance().showDialog("Input", null, object : app.trip.listener.ServiceTypeView {})
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is ui.dialog2.FavoritePlaceDialog })

        // After recreation, the new activity's fragment manager must hold no FavoritePlaceDialog.
        controller.recreate()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is ui.dialog2.FavoritePlaceDialog })
    }
}
