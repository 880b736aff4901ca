/*
 * A transaction-history screen that finds its child views after inflation, styles them from the
 * theme, and shows a three-tab filter (All, Deposit, Withdrawal), a filter button with a count
 * badge, a swipe-to-refresh wrapper and a paged RecyclerView. The host must call setListener after
 * inflation. It wires the back button, filter button, swipe refresh and tabs to a
 * TransactionActionListener, which the scroll listener also reads. Each tab's click handler
 * restyles the whole tab row and then reports the choice. setTransactions builds the adapter and
 * endless-scroll listener when the held list is null or empty, and otherwise appends pages to that
 * same list; clearTransactions empties it so the next call starts over.
 */
package co.garriren.city.wallet.presentation.ui.transaction.view.layout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.TransactionAdapter
import app.factory3.EndlessScrollListener
import app.locale.ThemeManager
import app.resources.ids.Drawables
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import androidx.core.content.ContextCompat
import callbacks2.TransactionActionListener
import app.factory3.MessageLocalizer
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.core.theme.data.`object`.Theme

/**
 * Meant to be inflated from XML through this two-argument constructor. All lateinit views are set
 * only in onFinishInflate, so no public method that touches them may run before inflation
 * completes.
 */
class TransactionsView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * The adapter, the scroll listener and the click lambdas all read this field when they fire,
     * so setting it to null later silences them without unregistering anything.
     */
    private var listener: TransactionActionListener? = null
    /**
     * Null until the first setTransactions call that finds the held list null or empty; applyTheme
     * and clearTransactions skip it until then.
     */
    private var adapter: TransactionAdapter? = null

    private val typeface: Typeface = UiUtils.getTypeface(context)

    /**
     * Read once at construction and used by applyTheme, whereas the tab click handlers ask
     * ThemeManager again on every click.
     */
    private val theme: Theme = ThemeManager.getTheme()

    /**
     * Holds the list instance passed to the rebuilding setTransactions call, the same one given to
     * the adapter, so later pages are appended to it in place.
     */
    private var transactions: MutableList<TransactionView>? = null

    /**
     * Kept so a rebuild can remove the previous scroll listener before adding a new one.
     */
    private var scrollListener: ScrollListener? = null

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var imageViewBack: ImageView
    private lateinit var textViewAccountName: TextView
    private lateinit var mToolbarTransaction: ConstraintLayout
    private lateinit var constraintLayoutFilter: ConstraintLayout
    private lateinit var imageViewFilter: ImageView
    private lateinit var textViewBadge: TextView
    private lateinit var imageViewEmptyTransaction: ImageView
    private lateinit var recyclerViewTransaction: RecyclerView

    private var tabAll: AppCompatTextView? = null
    private var tabDeposit: AppCompatTextView? = null
    private var tabWithdrawal: AppCompatTextView? = null

    /**
     * setLoading enables or disables every entry here together.
     */
    private val tabs: MutableList<AppCompatTextView?> = ArrayList()

    private fun setSwipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    /**
     * Must run before any other method that reads the lateinit fields. The back button and title
     * are looked up inside the toolbar rather than the whole layout.
     */
    fun bindViews() {
        swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout)

        mToolbarTransaction = findViewById(ViewIds.transactionToolbar)
        imageViewBack = mToolbarTransaction.findViewById(ViewIds.btnBack)
        textViewAccountName = mToolbarTransaction.findViewById<AppCompatTextView>(ViewIds.volumeName)

        recyclerViewTransaction = findViewById(ViewIds.recyclerViewTransaction)
        imageViewEmptyTransaction = findViewById(ViewIds.imageViewEmptyTransaction)

        constraintLayoutFilter = findViewById(ViewIds.constraintLayoutFilter)
        imageViewFilter = findViewById(ViewIds.imageViewFilter)
        textViewBadge = findViewById(ViewIds.textViewBadge)

        val tabLayout = findViewById<LinearLayout>(ViewIds.filterTabs)
        tabAll = findViewById(ViewIds.tabAll)
        tabDeposit = findViewById(ViewIds.tabDeposit)
        tabWithdrawal = findViewById(ViewIds.tabWithdraw)

        // The add order fixes the selectTab indexes: 0 is All, 1 is Deposit, 2 is Withdrawal.
        tabs.add(tabAll)
        tabs.add(tabDeposit)
        tabs.add(tabWithdrawal)
    }

    /**
     * Empties the shared list in place, so the adapter shows no rows and the next setTransactions
     * takes the rebuild branch. It does nothing before a list and adapter exist, and it leaves the
     * empty image as it was.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearTransactions() {
        if (transactions != null && adapter != null) {
            transactions!!.clear()
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Only toggles the enabled state; a disabled view performs no click, so onCollapse is not
     * sent, while its ripple background stays.
     */
    fun setFilterEnabled(enabled: Boolean) {
        constraintLayoutFilter.isEnabled = enabled
    }

    /**
     * Selects by simulating a click, so the handler registered in setListener restyles the row and
     * notifies the listener. Before setListener there is no handler and nothing changes, and an
     * index outside 0 to 2 matches no tab.
     */
    fun selectTab(index: Int) {
        tabs.forEachIndexed { i, tab ->
            if (index == i) tab?.callOnClick()
        }
    }

    fun bindTexts() {
        textViewAccountName.text = Strings.last_transaction

        tabAll?.text = MessageLocalizer.getFilterActionTitle("all")
        tabDeposit?.text = MessageLocalizer.getFilterActionTitle("Deposit")
        tabWithdrawal?.text = MessageLocalizer.getFilterActionTitle("Withdrawal")
    }

    /**
     * Order matters: bindViews fills the lateinit fields that the typography, text and theme steps
     * then read.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        bindViews()
        applyTypography()
        bindTexts()

        applyTheme()
    }

    /**
     * Resets the tab row to its starting look, with All selected and the other two tabs plain,
     * whatever tab was last clicked. The adapter refresh only happens once setTransactions has
     * created an adapter.
     */
    fun applyTheme() {
        setBackgroundColor(theme.color_background_primary_city)

        adapter?.refresh()

        val backgroundColor = theme.color_background_primary_city

        constraintLayoutFilter.background = UiUtils.createRippleBackground(
            backgroundColor,
            UiUtils.createCornerShape(UiUtils.dp22, backgroundColor, UiUtils.sideTop),
            UiUtils.dp22
        )

        tabAll?.background =
            UiUtils.createRippleBackground(
                theme.color_switch_background_wallet,
                ContextCompat.getDrawable(context, Drawables.tabSelected),
                UiUtils.dp16
            )
        tabAll?.setTextColor(theme.color_background_primary)

        imageViewFilter.setImageResource(Drawables.FILTER_CAROT_OPEN)

        tabDeposit?.background = ContextCompat.getDrawable(
            context,
            Drawables.tabMiddle,
        )
        tabDeposit?.setTextColor(theme.color_text_primary_city)

        // Withdrawal takes the tabRight drawable in left-to-right layouts and tabLeft otherwise.
        when (UiUtils.getLayoutDirection()) {
            ViewCompat.LAYOUT_DIRECTION_LTR -> {
                tabWithdrawal?.background = ContextCompat.getDrawable(
                    context,
                    Drawables.tabRight
                )
            }

            else -> {
                tabWithdrawal?.background = ContextCompat.getDrawable(
                    context,
                    Drawables.tabLeft
                )
            }
        }
        tabWithdrawal?.setTextColor(theme.color_text_primary_city)

        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(theme.color_background_primary_city)
        swipeRefreshLayout.setColorSchemeColors(theme.color_tint_icon_on_primary_background_city)

        textViewAccountName.setTextColor(theme.color_text_primary_city)

        textViewBadge.setTextColor(theme.color_text_on_primary)
        textViewBadge.background = UiUtils.createStrokedRoundDrawable(
            theme.color_general, theme.color_transparent, 0f, UiUtils.dp6
        )
    }

    /**
     * Tab sizes are set in sp, so they follow the user's font scale.
     */
    fun applyTypography() {
        textViewAccountName.setTypeface(typeface, Typeface.BOLD)
        textViewBadge.setTypeface(typeface, Typeface.BOLD)

        tabAll?.typeface = typeface
        tabDeposit?.typeface = typeface
        tabWithdrawal?.typeface = typeface

        tabAll?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tabDeposit?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tabWithdrawal?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    /**
     * A nested class, not an inner one, so it holds the view explicitly. It can still read the
     * private listener field because Kotlin lets a nested class see its outer class's private
     * members.
     */
    class ScrollListener(
        layoutManager: LinearLayoutManager,
        private val transactionsView: TransactionsView
    ) : EndlessScrollListener(layoutManager) {

        /**
         * Forwards only totalItemsCount to onItemMoved, so the host decides what to fetch next;
         * page and view are ignored.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            transactionsView.listener?.onItemMoved(totalItemsCount)
        }
    }

    /**
     * The handlers read this.listener when they fire, so calling this again swaps the target. It
     * touches lateinit views, so it must run after inflation.
     */
    fun setListener(listener: TransactionActionListener?) {
        this.listener = listener

        adapter?.setListener(listener)

        // Swipe refresh calls onShare, the filter button calls onCollapse and the back button
        // calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener { this.listener?.onShare() }

        constraintLayoutFilter.setOnClickListener {
            this.listener?.onCollapse()
        }

        imageViewBack.setOnClickListener {
            this.listener?.onRefresh()
        }

        // Each tab handler gives the clicked tab the selected ripple and contrasting text, then
        // resets the other two tabs to plain drawables chosen by layout direction. Last it
        // notifies the listener: All calls onCopy, Deposit calls onExpand and Withdrawal calls
        // onClose.
        tabAll?.setOnClickListener { view ->
            val theme = ThemeManager.getTheme()

            view as AppCompatTextView

            view.background =
                UiUtils.createRippleBackground(
                    theme.color_switch_background_wallet,
                    ContextCompat.getDrawable(context, Drawables.tabSelected),
                    UiUtils.dp16
                )
            view.setTextColor(theme.color_background_primary)

            tabDeposit?.setTextColor(theme.color_text_primary_city)

            // In left-to-right layouts Deposit gets tabMiddleAlt here and tabMiddle in the other
            // direction; the Withdrawal handler does the reverse.
            when (UiUtils.getLayoutDirection()) {
                ViewCompat.LAYOUT_DIRECTION_LTR -> {
                    tabWithdrawal?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabRight
                    )

                    tabDeposit?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabMiddleAlt
                    )
                }

                else -> {
                    tabWithdrawal?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabLeft
                    )

                    tabDeposit?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabMiddle
                    )
                }
            }

            tabWithdrawal?.setTextColor(theme.color_text_primary_city)

            this.listener?.onCopy()
        }

        tabDeposit?.setOnClickListener { view ->
            val theme = ThemeManager.getTheme()

            view as AppCompatTextView

            view.background =
                UiUtils.createRippleBackground(
                    theme.color_switch_background_wallet,
                    ContextCompat.getDrawable(context, Drawables.tabSelected),
                    UiUtils.dp16
                )
            view.setTextColor(theme.color_background_primary)

            tabAll?.setTextColor(theme.color_text_primary_city)
            tabWithdrawal?.setTextColor(theme.color_text_primary_city)

            // All and Withdrawal swap edge drawables with direction: All gets tabLeft and
            // Withdrawal tabRight in left-to-right layouts, and the reverse otherwise.
            when (UiUtils.getLayoutDirection()) {
                ViewCompat.LAYOUT_DIRECTION_LTR -> {
                    tabAll?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabLeft
                    )

                    tabWithdrawal?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabRight
                    )
                }

                else -> {
                    tabAll?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabRight
                    )

                    tabWithdrawal?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabLeft
                    )
                }
            }

            this.listener?.onExpand()
        }

        tabWithdrawal?.setOnClickListener { view ->
            val theme = ThemeManager.getTheme()

            view as AppCompatTextView

            view.background =
                UiUtils.createRippleBackground(
                    theme.color_switch_background_wallet,
                    ContextCompat.getDrawable(context, Drawables.tabSelected),
                    UiUtils.dp16
                )
            view.setTextColor(theme.color_background_primary)

            when (UiUtils.getLayoutDirection()) {
                ViewCompat.LAYOUT_DIRECTION_LTR -> {
                    tabAll?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabLeft
                    )

                    tabDeposit?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabMiddle,
                    )
                }

                else -> {
                    tabAll?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabRight
                    )

                    tabDeposit?.background = ContextCompat.getDrawable(
                        context,
                        Drawables.tabMiddleAlt
                    )
                }
            }

            tabDeposit?.setTextColor(theme.color_text_primary_city)
            tabAll?.setTextColor(theme.color_text_primary_city)

            this.listener?.onClose()
        }
    }

    /**
     * Rebuilds when the held list is null or empty: it adopts trans as the backing list and
     * creates a fresh vertical layout manager, adapter and scroll listener. Otherwise it appends
     * trans to the end. For example, with 20 rows held and 10 arriving, positionStart is 20 and
     * rows 20 to 29 are announced as inserted.
     */
    fun setTransactions(trans: MutableList<TransactionView>?) {
        if (this.transactions.isNullOrEmpty()) {
            this.transactions = trans

            val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            recyclerViewTransaction.layoutManager = layoutManager
            adapter = TransactionAdapter(this.transactions)
            recyclerViewTransaction.adapter = adapter
            // Removing the old listener first keeps repeated rebuilds from stacking several paging
            // callbacks on the same RecyclerView.
            scrollListener?.let { recyclerViewTransaction.removeOnScrollListener(it) }
            scrollListener = ScrollListener(layoutManager, this)
            recyclerViewTransaction.addOnScrollListener(scrollListener!!)
        } else {
            // A null trans while rows are already shown changes nothing.
            this.transactions?.let {
                if (trans != null) {
                    val positionStart = it.size
                    it.addAll(positionStart, trans)
                    adapter?.notifyItemRangeInserted(positionStart, trans.size)
                }
            }
        }

        // If trans was null during a rebuild, the held list is now null, which shows the
        // placeholder image just as an empty list does.
        transactions?.let {
            setEmptyVisible(it.isEmpty())
        } ?: run {
            setEmptyVisible(true)
        }

        // Reapplied because a rebuild creates a new adapter that has no listener yet.
        adapter?.setListener(listener)
    }

    /**
     * The text is updated even when the badge is hidden. For 3 the badge shows "3"; for 0 or a
     * negative count it is removed from the layout with GONE.
     */
    fun setBadgeCount(count: Int) {
        textViewBadge.text = count.toString()

        if (count > 0) {
            textViewBadge.visibility = View.VISIBLE
        } else {
            textViewBadge.visibility = View.GONE
        }
    }

    fun setEmptyVisible(isVisible: Boolean) {
        imageViewEmptyTransaction.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Besides showing the spinner, disables all tabs while loading so the filter can't change
     * mid-request; setRefreshing only moves the spinner.
     */
    fun setLoading(loading: Boolean) {
        swipeRefreshLayout.isRefreshing = loading
        tabs.forEach { it?.isEnabled = !loading }
    }

    fun setRefreshing(refreshing: Boolean) {
        setSwipeRefreshing(refreshing)
    }
}
