package start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import base.BaseCameraActivity
import co.garriren.uicore.imageselector.camerafragment.internal.ui.camera.Camera1Activity
import co.garriren.uicore.imageselector.features.ImagePickerActivity
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera

/**
 * What the Shell*FromStartTest classes share: the backend, the start command's sign-in up to the
 * home feed, and reading and tapping what the screens show. Each class holds the tests that may
 * share one process (a whole run gives each class its own).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class ShellStart {

    companion object {
        @BeforeClass @JvmStatic
        fun servers() = StartProgram.servers()

        @AfterClass @JvmStatic
        fun forget() = StartProgram.forget()
    }

    protected val app get() = RuntimeEnvironment.getApplication()

    /** Signs a user in from the launcher (completing a new profile with [name]) and returns MainActivity on the feed. */
    protected fun home(phone: String, name: String = "Sara Karimi"): Activity {
        StartProgram.createProviders(app)
        System.setProperty("phone", phone); System.setProperty("name", name)
        try {
            return StartProgram.run(app, "shell-", ArrayList()).also { assertTrue(StartProgram.homeFeed(it)) }
        } finally {
            System.clearProperty("phone"); System.clearProperty("name")
        }
    }

    protected fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger's tap (a disabled view takes it without clicking), then the posted work runs. */
    protected fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun shown(activity: Activity, id: String) = StartProgram.shown(activity, id) ?: throw AssertionError("$id not shown")

    protected fun View.child(id: String): View = findViewById(resources.getIdentifier(id, "id", context.packageName))

    protected fun View.text(id: String) = (child(id) as TextView).text.toString()

    /** The screen on top of the shell HomeFragment's stack. */
    protected fun top(activity: Activity): Fragment? =
        ((activity as FragmentActivity).supportFragmentManager.findFragmentByTag("HomeFragment") as
            co.garriren.city.presentation.base.view.fragment.CityBaseFragment).fragmentStack.currentFragment

    /** The texts shown under [view]. */
    protected fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The clickable view around the text [text] shown under [root]. */
    protected fun clickable(root: View, text: String): View {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
        var v = find(root) ?: throw AssertionError("'$text' not shown in ${texts(root)}")
        while (!v.isClickable) v = v.parent as View
        return v
    }

    /** The feed's Prizes card, then its tab [tab]: the fragment [type] it shows. */
    protected fun prizes(home: Activity, tab: String, type: String): Fragment {
        clickable(home.window.decorView, "Prizes").performClick()
        StartProgram.settle()
        clickable(home.window.decorView, tab).performClick()
        StartProgram.settle()
        return top(home)!!.childFragmentManager.fragments.first { it.javaClass.simpleName == type }
    }

    /** A toolbar's back: its picture seen in the screen's PNG [png], then touched at its place. */
    protected fun pressBack(activity: Activity, back: View, png: String) = StartProgram.pressDrawn(activity, back, back, png)

    /** The avatar's gallery row [row] (wizard or profile), its icon seen in [png], touched at its place; the gallery answers with a picture of [color] (null: the user backs out). */
    protected fun gallery(activity: Activity, row: View, color: Int?, item: Int, png: String): ByteArray? {
        StartProgram.pressDrawn(activity, row, (row as ViewGroup).getChildAt(0), png)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val asked = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, asked.action)
        val picture = color?.let { c -> ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(c) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray() }
        val uri = Uri.parse("content://media/external/images/media/$item")
        if (picture != null) shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { picture.inputStream() }
        shadowOf(picker).receiveResult(asked, if (picture == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, Intent().setData(uri))
        return picture
    }

    /** The avatar's camera row [row], its icon seen in [png], touched at its place: the picker opens the app's legacy camera screen; the user allows the camera or not, a shot is of [color]. */
    protected fun shoot(activity: Activity, row: View, allow: Boolean, color: Int, png: String) {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })   // the device's camera
        StartProgram.pressDrawn(activity, row, (row as ViewGroup).getChildAt(0), png)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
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

    /** The last sheet/dialog fragment a screen added. */
    protected fun sheet(screen: Fragment): View = screen.childFragmentManager.fragments.last().requireView()
}
