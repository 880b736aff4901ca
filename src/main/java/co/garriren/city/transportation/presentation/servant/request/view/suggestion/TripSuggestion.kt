/*
 * Shows trip requests as a bottom-aligned stack of cards, where each card is offset 40 dp by a
 * StackLayoutManager, and turns user actions into RequestListener calls. setData must run first:
 * it stores the listener and builds the adapter, and until then addNewSuggestion does nothing and
 * the other calls find no adapter. Card events travel from each card through the adapter's
 * abstract hooks to the listener: accept goes to onRefresh, a timeout removes the item and calls
 * onCancel, and a tap scrolls to the card and calls onLoad. A swipe removes the item and calls
 * onDelete. When the layout manager reports a new front item, onSelect is called, except while an
 * insertion is in progress.
 */
package co.garriren.city.transportation.presentation.servant.request.view.suggestion

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.base.model.RequestModel
import presentation.requests.RequestListener
import co.garriren.city.transportation.presentation.servant.request.view.suggestion.lib.StackLayoutManager
import co.garriren.city.transportation.presentation.servant.request.view.suggestion.lib.SwipeToDeleteRTL

class TripSuggestion(context: Context) : RecyclerView(context), StackLayoutManager.ItemChangedListener {

    private var tripAdapter: TripSuggestionsAdapter? = null
    private var addNewItem: Boolean = false

    private var listener: RequestListener? = null
    private var stackLayoutManager: StackLayoutManager? = null

    init {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        layoutParams = params
        overScrollMode = OVER_SCROLL_NEVER
        stackLayoutManager = StackLayoutManager(StackLayoutManager.ScrollOrientation.TOP_TO_BOTTOM)
        stackLayoutManager?.setItemOffset(UiUtils.dpToPx(40f))
        layoutManager = stackLayoutManager
        stackLayoutManager?.setItemChangedListener(this)

        val itemTouchHelper = ItemTouchHelper(
            object : SwipeToDeleteRTL() {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
                    val position = viewHolder.bindingAdapterPosition
                    // The model is read before removeItem runs, because removal shifts the later
                    // items down one place.
                    val tripObject = tripAdapter?.data?.get(position)
                    tripAdapter?.removeItem(position)
                    listener?.onDelete(tripObject)
                }
            })
        itemTouchHelper.attachToRecyclerView(this)
    }


    fun addNewSuggestion(tripObject: RequestModel?) {
        // Returns when the object is null, setData has not run, or an item with the same id is
        // already listed; comparing with != false also counts a null result as repetitive.
        if (tripObject == null || tripAdapter == null || tripAdapter?.isRepetitive(tripObject) != false)
            return
        // Set before addItem so the layout change caused by the insertion does not reach
        // onItemChanged as a selection.
        addNewItem = true
        tripAdapter?.addItem(tripObject)
        // Scroll to the top once the inserted item is laid out; item-changed events are ignored until then
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            stackLayoutManager?.scrollToPosition(0)
            addNewItem = false
        }, 80)
    }

    fun cancelCountDownTimer() {
        tripAdapter?.cancelCountDownTimer()
    }

    /**
     * This is the most recently added item, because addItem appends; it is null when the list is
     * empty or there is no adapter yet.
     */
    val highestPriorityItem: RequestModel?
        get() = tripAdapter?.lastItem

    fun isRepetitive(tripObject: RequestModel?): Boolean {
        // Null input and a missing adapter both count as repetitive, so a caller treats either
        // case as not addable.
        return tripObject == null || tripAdapter?.isRepetitive(tripObject) != false
    }

    override fun onItemChanged(position: Int) {
        if (position < 0)
            return
        val tripObject = tripAdapter?.data?.get(position)

        // Selection changes are dropped between an insertion and its delayed scroll to the top.
        if (!addNewItem)
            listener?.onSelect(tripObject)
    }

    /**
     * Removes the item with the same id if it is listed, then reports onSubmit even when no item
     * matched; a null object does neither.
     */
    fun removeRequest(tripObject: RequestModel?) {
        var pos: Int? = null
        if (tripObject != null) {
            pos = tripAdapter?.getPosition(tripObject)
        }

        if (pos != null && pos > -1)
            tripAdapter?.removeItem(pos)

        if (tripObject != null)
            listener?.onSubmit(tripObject)
    }


    fun setData(listener: RequestListener?) {
        this.listener = listener
        // Each call builds a new empty adapter, so any suggestions already shown are dropped.
        tripAdapter = object : TripSuggestionsAdapter() {
            override fun accept(position: Int, tripObject: RequestModel) {
                this@TripSuggestion.listener?.onRefresh(tripObject)
            }

            override fun endTime(position: Int, tripObject: RequestModel) {
                tripAdapter?.removeItem(position)
                this@TripSuggestion.listener?.onCancel(tripObject)
            }

            override fun select(position: Int, tripObject: RequestModel) {
                // The tapped card is scrolled to before the listener is told to load it.
                smoothScrollToPosition(position)
                this@TripSuggestion.listener?.onLoad(tripObject)
            }
        }
        adapter = tripAdapter
    }

    companion object {
        var COST_NOT_SPECIFIED = "Cost not specified"
    }
}
