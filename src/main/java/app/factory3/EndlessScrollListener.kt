package app.factory3

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Calls onLoadMore when the last visible item comes within visibleThreshold of the end.
 * layoutManager may be replaced after construction.
 */
abstract class EndlessScrollListener(layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    var layoutManager: RecyclerView.LayoutManager = layoutManager

    /**
     * Returns the largest position in the array, which holds one position per span. An empty array
     * gives 0.
     */
    private fun findMax(lastVisibleItemPositions: IntArray): Int {
        var max = 0
        for (index in lastVisibleItemPositions.indices) {
            if (index == 0) {
                max = lastVisibleItemPositions[index]
            } else if (lastVisibleItemPositions[index] > max) {
                max = lastVisibleItemPositions[index]
            }
        }
        return max
    }

    private var visibleThreshold = 2
    private var currentPage = 0
    private var previousTotalItemCount = 0
    /**
     * Starts true, so nothing is requested until the first items arrive and raise the count above
     * 0.
     */
    private var loading = true
    private var startingPageIndex = 0


    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {

        fun doYourCode(){
            val totalItemCount = layoutManager.itemCount

            var lastVisibleItemPosition = 0
            when (layoutManager) {
                is StaggeredGridLayoutManager -> {
                   val lastVisibleItemPositions =
                        (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(
                            null
                        )
                    // get maximum element within the list
                    lastVisibleItemPosition = findMax(lastVisibleItemPositions)
                }
                is GridLayoutManager -> lastVisibleItemPosition =
                    (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                is LinearLayoutManager -> lastVisibleItemPosition =
                    (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }

            // the item count dropped, so the list was reset: start again from the starting page
            if (totalItemCount < previousTotalItemCount) {
                currentPage = startingPageIndex
                previousTotalItemCount = totalItemCount
                // An emptied list stays loading, so the next non-empty count clears the flag
                // instead of firing a request.
                if (totalItemCount == 0) {
                    loading = true
                }
            }

            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the
            // total item count.
            if (loading && totalItemCount > previousTotalItemCount) {
                loading = false
                previousTotalItemCount = totalItemCount
            }

            // not loading and within visibleThreshold of the end: request the next page
            if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
                currentPage++
                onLoadMore(currentPage, totalItemCount, view)
                // This blocks further requests until itemCount grows past previousTotalItemCount.
                // With threshold 2 and 20 items, last position 19 triggers (21 > 20) but 18 does
                // not.
                loading = true
            }
        }

        doYourCode()
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(
        page: Int,
        totalItemsCount: Int,
        view: RecyclerView
    )
}
