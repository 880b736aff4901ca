package client.home.service

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The request panel's service picker: a horizontal row of service tiles, shown in simpleMode
 * (title only) or detailsMode (with the price rows). The mode names are the ones the tiles read.
 */
class ServiceMode(context: Context) : RecyclerView(context) {
    companion object {
        const val simpleMode = "simple"
        const val detailsMode = "details"
    }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /** An expanded picker shows all its tiles and leaves scrolling to its parent. */
    fun setExpanded(expanded: Boolean) {
        isNestedScrollingEnabled = !expanded
    }

    fun setMode(mode: String) {
        (adapter as? ServiceTypeAdapter)?.serviceViews?.forEach { it.setMode(mode) }
    }

    fun reset() {
        setMode(simpleMode)
        scrollToPosition(0)
    }
}
