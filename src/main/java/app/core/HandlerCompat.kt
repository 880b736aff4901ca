/*
 * Builds Handlers that can run asynchronously, choosing by API level between a plain constructor,
 * a reflective static factory and a reflective hidden constructor. One BaseComponent is created
 * when the object initializes, wrapping an async handler on the main looper.
 */
package app.core

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object HandlerCompat {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Null when building the handler or HandlerComponent throws, so the object still initializes.
     */
    private val baseComponent: BaseComponent? = runCatching {
        HandlerComponent(HandlerCompat.createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    // Async handlers: API 28+ through createAsync, API 16-27 through the hidden constructor
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (!async || Build.VERSION.SDK_INT < 16) {
            Handler(looper)
        } else if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    java.lang.Boolean.TYPE
                )
            } catch (t: NoSuchMethodException) {
                // When the three-argument constructor is absent, this returns a plain synchronous
                // Handler instead of failing.
                return Handler(looper)
            }
            constructor.newInstance(looper, null, true)
        }
    }
}
