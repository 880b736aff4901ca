/*
 * Shows search results as a vertical RecyclerView and reports each row tap through the abstract
 * onItemClick, which the owning view implements. Every setData call installs a fresh
 * ItemListAdapter for the new list and scrolls back to the first row.
 */
package app.route.search

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.SearchModel
import app.ui.style.UiUtils

abstract class SearchResultsList(context: Context) : RecyclerView(context) {

    var linearLayoutManager: LinearLayoutManager? = null

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        setLayoutManager(linearLayoutManager)

        setNestedScrollingEnabled(true)
        // Keep the parent from stealing scroll gestures from the list
        setOnTouchListener(object : OnTouchListener {
            // The listener returns false, so the RecyclerView's own touch handling and scrolling
            // still receive every event after the parent has been told not to intercept.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                this@SearchResultsList.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        setVerticalFadingEdgeEnabled(true)
        setFadingEdgeLength(UiUtils.dpToPx(4f))
        setOverScrollMode(View.OVER_SCROLL_NEVER)
    }

    abstract fun onItemClick(model: SearchModel?)

    fun setData(list: List<SearchModel>?) {
        setAdapter(object : ItemListAdapter(list) {
            override fun onItemSelected(model: SearchModel?) {
                this@SearchResultsList.onItemClick(model)
            }
        })
        // Scrolling to row 0 with offset 0 makes a new result list start at the top instead of at
        // the old scroll position.
        linearLayoutManager?.scrollToPositionWithOffset(0, 0)
    }
}
