/*
 * Shows a pull-to-refresh list of gifts, a scan button and an empty-state view. Views are found
 * and given their icon and texts once inflation finishes, so setGifts, setListener and
 * setRefreshing only work after that. setGifts builds the RecyclerView adapter from the first
 * non-null list and reuses it afterwards. The stored NavigationController reaches the adapter
 * whichever of setGifts or setListener runs first.
 */
package co.garriren.city.presentation.reward.view.tab_fragments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.garriren.city.R
import co.garriren.city.R.id as ViewIds
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.component.TextButton
import app.gift.GiftModel
import app.reward.adapter.GiftAdapter
import app.events4.NavigationController

internal class GiftsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private lateinit var swipeRefreshLayoutGift: SwipeRefreshLayout
    private lateinit var recyclerviewGifts: RecyclerView
    private lateinit var emptyListView: EmptyListView
    private lateinit var textButtonScanGift: TextButton
    /**
     * Kept so that an adapter created after setListener still receives it.
     */
    private var listener: NavigationController? = null
    private var adapter: GiftAdapter? = null
    /**
     * After a non-null setGifts this is the caller's own list object, not a copy.
     */
    private var gifts = mutableListOf<GiftModel>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }


    private fun initViews() {
        bindViews()
        setEmptyIcon()
        setTexts()

    }

    private fun bindViews() {
        swipeRefreshLayoutGift = findViewById(ViewIds.swipeRefreshLayoutGift)
        recyclerviewGifts = findViewById(ViewIds.recyclerviewGifts)
        emptyListView = findViewById(ViewIds.emptyListView)
        textButtonScanGift = findViewById(ViewIds.textButtonScanGift)

    }

    private fun setTexts() {
        textButtonScanGift.setTitle(Strings.i_have_gift_card)
        emptyListView.setTitle(Strings.your_gift_list_is_empty)
    }

    fun setGifts(giftList: MutableList<GiftModel>?) {
        if (giftList != null) {
            // Empties the list object held so far before dropping it, and after an earlier call
            // that object is the list the caller passed then.
            gifts.clear()
            gifts = giftList
            // The adapter is created on the first call; later calls only replace its data.
            if (adapter == null) {
                val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                recyclerviewGifts.layoutManager = layoutManager
                adapter = GiftAdapter(giftList).also {
                    it.setListener(listener)
                }
                recyclerviewGifts.adapter = adapter
            } else {
                adapter?.setGifts(giftList)
            }
        }

        // A null list leaves the old data and adapter in place but still shows the empty view, so
        // null and an empty list both make emptyListView VISIBLE.
        if (giftList.isNullOrEmpty()) {
            setVisibilityEmptyImage(true)
        } else {
            setVisibilityEmptyImage(false)
        }
    }

    private fun setVisibilityEmptyImage(isVisible: Boolean) {
        if (isVisible) {
            emptyListView.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the empty view takes no space in the layout.
            emptyListView.visibility = View.GONE
        }
    }

    fun setListener(listener: NavigationController?) {
        this.listener = listener
        adapter?.setListener(listener)

        // Both handlers use this parameter rather than the field. The scan button calls stop and a
        // pull to refresh calls start.
        textButtonScanGift.setOnClickListener {
            listener?.stop()
        }

        swipeRefreshLayoutGift.setOnRefreshListener {
            listener?.start()
        }
    }

    /**
     * SwipeRefreshLayout keeps spinning after a pull until this is called with false.
     */
    fun setRefreshing(isShowing: Boolean) {
        swipeRefreshLayoutGift.isRefreshing = isShowing
    }

    private fun setEmptyIcon() {
        emptyListView.setIcon(R.drawable.ic_gift_city)
    }

}
