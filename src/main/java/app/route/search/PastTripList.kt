/*
 * A RecyclerView of past trips: setData installs a fresh adapter over the given list, and that
 * adapter forwards each tap to the abstract onTripClicked.
 */
package app.route.search

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import discount.StringPair

internal abstract class PastTripList protected constructor(context: Context) : RecyclerView(context) {
    var linearLayoutManager: LinearLayoutManager? = null

    private class PastTripListAdapter(pastTrips: List<StringPair>, private val pastTripList: PastTripList) : PastTripAdapter(pastTrips) {
        override fun onTripSelected(model: StringPair?) {
            pastTripList.onTripClicked(model)
        }
    }
    abstract fun onTripClicked(model: StringPair?)
    /**
     * A null list keeps the current adapter. Otherwise the adapter is replaced, and the scroll
     * back to the first row happens only if a caller has assigned linearLayoutManager.
     */
    public fun setData(pastTrips: List<StringPair>?) {
        if (pastTrips != null) {
            adapter = PastTripListAdapter(pastTrips, this@PastTripList)
            linearLayoutManager?.scrollToPositionWithOffset(0, 0)
        }
    }
}
