package app.ui.style

import android.view.View

/** Ids for views built in code. */
object ViewIdGenerator {
    @JvmStatic
    fun nextId(): Int = View.generateViewId()
}
