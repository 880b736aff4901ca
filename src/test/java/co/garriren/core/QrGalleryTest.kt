/*
 * Drives the QR scanner's gallery path from start to finish under Robolectric. A PNG is written to
 * the cache, the scanner is launched through QrScannerLauncher, its bottom-aligned image button is
 * tapped, and the picker's GET_CONTENT request is answered with the file's uri. Each activity is
 * built by hand from the intent the previous one started, because Robolectric only records started
 * activities. The decoded text comes back through onScanResult, which scanFromGallery polls for.
 * Native graphics mode makes bitmap encoding and decoding real.
 */
package co.garriren.core

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import app.locale.QrScannerLauncher
import barcode.ScannerResult
import co.garriren.core.barcodescanner.ui.QrScannerActivity
import co.garriren.uicore.imageselector.features.ImagePickerActivity
import core.barcode.scan.QrScannerListener
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The QR scanner's gallery button: a picked image's code is decoded (ZXing); an image without one gives "". */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35], application = android.app.Application::class)
class QrGalleryTest {

    /**
     * Writes bitmap as a lossless PNG into the app's cache dir under name, replacing any file with
     * that name. PNG ignores the quality of 100.
     */
    private fun png(name: String, bitmap: Bitmap): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Launches the scanner as GiftsFragment does, taps its gallery button and picks [image] in the gallery. */
    private fun scanFromGallery(image: File): String? {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        var result: String? = null
        QrScannerLauncher.getInstance().launch(host, object : QrScannerListener {
            override fun onScanResult(text: String, activity: QrScannerActivity) { result = text }
            override fun onScannerReady() {}
            override fun onScannerPaused() {}
        })
        // The scanner is built from the intent the launcher started on host, so it gets whatever
        // extras the launcher put there.
        val scanner = Robolectric.buildActivity(QrScannerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        fun buttons(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) } else listOf(v)
        // Flattens the tree to its leaf views and takes the first ImageButton whose RelativeLayout
        // params set a non-zero ALIGN_PARENT_BOTTOM rule. The cast throws if an ImageButton
        // checked before the match has other layout params.
        val gallery = buttons(scanner.window.decorView).filterIsInstance<ImageButton>()
            .first { (it.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 }
        gallery.performClick()
        val next = shadowOf(scanner).nextStartedActivity
        assertEquals(ImagePickerActivity::class.java.name, next.component?.className)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, next).setup().get()
        // The picker asks for content with startActivityForResult, and the shadow records that
        // request instead of opening anything.
        val pick = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        val until = System.currentTimeMillis() + 10_000
        // The result arrives after the click returns, so the main looper is drained every 10 ms
        // for up to 10 s. If nothing arrives, null is returned.
        while (result == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        return result
    }

    @Test
    fun aPickedImageIsDecodedAndOneWithoutACodeGivesNothing() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")

        // A small screenshot of a gift code (2 px a module): ZXing's HybridBinarizer finds no code where modules are large.
        assertEquals("GIFT250", scanFromGallery(png("gift.png", ScannerResult.parse("GIFT250").setSize(58, 58).build())))
        // An all-white 300×300 bitmap holds no code. The expected value is "" rather than null, so
        // onScanResult is still called when decoding finds nothing.
        val blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.WHITE) }
        assertEquals("", scanFromGallery(png("blank.png", blank)))
    }

    @Test
    fun fromAndroid11TheGalleryOpensWithoutAllFilesAccess() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        // as on a phone: no all-files access, which the app never asks for and a picked image doesn't need
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_DEFAULT)
        // The same 58×58 code image still decodes with all-files access left at MODE_DEFAULT, so
        // picking through the system picker doesn't depend on that access.
        assertEquals("GIFT250", scanFromGallery(png("gift.png", ScannerResult.parse("GIFT250").setSize(58, 58).build())))
    }
}
