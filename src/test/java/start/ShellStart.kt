package start

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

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

    /** The last sheet/dialog fragment a screen added. */
    protected fun sheet(screen: Fragment): View = screen.childFragmentManager.fragments.last().requireView()
}
