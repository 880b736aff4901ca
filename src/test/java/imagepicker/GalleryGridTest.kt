/*
 * Builds ImagePickerController on a bare RecyclerView in a Robolectric activity and lays it out by
 * hand at 900×1600 so that view holders exist for the positions checked. The first test swaps in a
 * recording ImageLoader to see which paths are loaded, then taps check views and the first
 * picture. Its finally block restores the manager's loader, since ImagePickerManager.getInstance()
 * returns an object shared by later code. The second test grants the camera and watches the camera
 * tile's shadow cameras get released when the grid is rebound and when the folder list replaces
 * it.
 */
package imagepicker

import android.app.Activity
import android.app.AppOpsManager
import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gallery.MediaAdapter
import co.garriren.uicore.imageselector.features.ImagePickerConfig
import co.garriren.uicore.imageselector.features.imageloader.ImageLoader
import co.garriren.uicore.imageselector.model.Files
import listener2.LifecycleCallback
import listener2.ToggleListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/** The in-app gallery grid (ImagePickerController + MediaAdapter) without all-files access: the permission tile, then each file once; checked files numbered in the order they stay checked; an edited picture shown in its own cell. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class GalleryGridTest {

    @Test
    fun eachFileOnceAfterThePermissionTileAndCheckNumbersFollowTheSelection() {
        val loaded = ArrayList<String>()
        val loader = ImagePickerManager.getInstance().imageLoader
        // Records each path it is asked to load instead of drawing anything, so the bind order can
        // be compared with the files.
        ImagePickerManager.getInstance().imageLoader = ImageLoader { path, _, _ -> loaded += path }
        try {
            ShadowEnvironment.addExternalDir("sdcard")   // the device's shared storage, without all-files access
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            shadowOf(activity.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.applicationInfo.uid, activity.packageName, AppOpsManager.MODE_ERRORED)
            val list = RecyclerView(activity)
            activity.setContentView(list)
            val config = ImagePickerConfig().apply { mode = 2; limit = 10 }
            val controller = ImagePickerController(activity.applicationContext, list, config, Configuration.ORIENTATION_PORTRAIT)
            controller.setupAdapters(null, ToggleListener { true }, {}, object : LifecycleCallback {
                override fun onStart() {}
                override fun onRetry() {}
                override fun onStop() {}
            })
            // Ids 1 to 3 in folder /sdcard/DCIM. Each Files' name is its full path, which the
            // comparisons with loaded and selectedFiles rely on.
            val files = listOf("a", "b", "c").mapIndexed { i, n -> Files(i + 1L, "/sdcard/DCIM", "/sdcard/DCIM/$n.jpg") }
            controller.showGalleryAdapter(files)
            // Nothing draws the activity, so measure and layout are run by hand. Without them
            // findViewHolderForAdapterPosition finds no holders.
            list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 900, 1600)

            // Four items, the permission tile plus three files, so file i sits at adapter position
            // i + 1.
            assertEquals(4, list.adapter!!.itemCount)
            assert(list.findViewHolderForAdapterPosition(0) is MediaAdapter.PermissionViewHolder)
            assertEquals(files.map { it.name }, loaded)

            fun check(i: Int) = (list.findViewHolderForAdapterPosition(i + 1) as MediaAdapter.MediaViewHolder).mediaGrid.checkView
            listOf(0, 1, 2, 1, 1, 0).forEach { check(it).performClick() }   // a, b, c; b off, on again; a off
            // Trace: a, b, c checked gives [a, b, c]. b off gives [a, c], b on again gives [a, c,
            // b], and a off gives [c, b].
            assertEquals(listOf("/sdcard/DCIM/c.jpg", "/sdcard/DCIM/b.jpg"), controller.selectedFiles.map { it.name })
            // Numbers follow that list: c is 1, b is 2, and a, now unchecked, holds Int.MIN_VALUE.
            assertEquals(listOf(Int.MIN_VALUE, 2, 1), (0..2).map { check(it).checkedNum })

            // a's picture edited (the editor hands it back): a's own cell, behind the permission tile, shows the crop
            fun grid(i: Int) = (list.findViewHolderForAdapterPosition(i + 1) as MediaAdapter.MediaViewHolder).mediaGrid
            grid(0).imageView.performClick()
            // Lets the edited picture handed back from the tap reach the adapter before the crop
            // views are read.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // Only a's crop view is visible while b and c stay GONE, so the edit landed on
            // position 1 and not on the tile at 0.
            assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), (0..2).map { grid(it).croppedImageView.visibility })
        } finally {
            // Puts the original loader back even if an assertion failed, so later code doesn't
            // keep the recording one.
            ImagePickerManager.getInstance().imageLoader = loader
        }
    }

    /** The camera tile with the camera allowed: bound again (the grid redrawn) it lets the camera of its last bind go before it opens one, and recycled (the folder list takes the grid) it lets its camera go too. */
    @Test
    fun theCameraTileKeepsNoCameraOpenBeyondItsPreview() {
        ShadowEnvironment.addExternalDir("sdcard")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.CAMERA)
        val list = RecyclerView(activity)
        activity.setContentView(list)
        // cameraEnabled puts a CameraViewHolder at position 0, as the cast below expects.
        val config = ImagePickerConfig().apply { mode = 2; limit = 10; cameraEnabled = true }
        val controller = ImagePickerController(activity.applicationContext, list, config, Configuration.ORIENTATION_PORTRAIT)
        controller.setupAdapters(null, ToggleListener { true }, {}, object : LifecycleCallback {
            override fun onStart() {}
            override fun onRetry() {}
            override fun onStop() {}
        })
        controller.showGalleryAdapter(listOf(Files(1L, "/sdcard/DCIM", "/sdcard/DCIM/a.jpg")))
        fun layout() {
            list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 900, 1600)
        }
        layout()
        val tile = list.findViewHolderForAdapterPosition(0) as MediaAdapter.CameraViewHolder
        // The camera the tile's preview opened on its first bind.
        val first = tile.preview.camera

        controller.notifyDataChanged()
        layout()
        // After the rebind the earlier camera is released and the preview holds a different one
        // that is still open.
        assertTrue(shadowOf(first).isReleased)
        val second = tile.preview.camera
        assertFalse(shadowOf(second).isReleased)

        // Showing the folder adapter with an empty list takes the grid away and recycles the
        // camera tile, whose current camera then has to be released.
        controller.showCameraAdapter(emptyList())
        layout()
        assertTrue(shadowOf(second).isReleased)
    }
}
