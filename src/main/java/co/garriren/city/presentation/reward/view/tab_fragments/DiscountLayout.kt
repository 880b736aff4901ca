/*
 * A ConstraintLayout that shows a pull-to-refresh list of DiscountModel items, a placeholder for
 * an empty list, and a location notice with a permission button. When inflation finishes,
 * onFinishInflate binds the child views by id and then sets icons, text direction, typeface,
 * strings and theme colours, so the public setters work only after inflation. setDiscounts creates
 * the DiscountAdapter for the first non-null list and passes later lists to it, while the empty
 * view shows whether the last list was null or empty. setListener sends refresh gestures and
 * button clicks to the TaskPresenter and stores it, so an adapter created later gets it too.
 */
package co.garriren.city.presentation.reward.view.tab_fragments

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.reward.adapter.DiscountAdapter
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.component.LocationPermissionButton
import app.events4.TaskPresenter
import app.gift.DiscountModel
import app.locale.ThemeManager
import app.ui.style.UiUtils

class DiscountLayout(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * These child views are bound in bindViews, and reading any of them before onFinishInflate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyListView: EmptyListView
    private lateinit var notificationContainer: ConstraintLayout
    private lateinit var locationPermissionButton: LocationPermissionButton
    private lateinit var locationDescription: TextView

    /**
     * The presenter is stored so that an adapter created after setListener gets the same
     * presenter.
     */
    private var listener: TaskPresenter? = null
    /**
     * The adapter stays null until the first non-null list reaches setDiscounts, and while it is
     * null the RecyclerView still needs a layout manager and an adapter.
     */
    private var adapter: DiscountAdapter? = null

    /**
     * This holds the list currently shown, and setDiscounts replaces it by reference rather than
     * copying it.
     */
    private var discounts: MutableList<DiscountModel> = mutableListOf()

    /**
     * A null list leaves the field, the adapter and its rows unchanged but still shows the empty
     * view. For example, an empty list on the first call builds an adapter with no rows and shows
     * the empty view, and a later null keeps whatever rows the adapter already holds while the
     * empty view is visible.
     */
    fun setDiscounts(list: MutableList<DiscountModel>?) {
        if (list != null) {
            // This empties the previously held list object before the field is repointed, so any
            // holder of that old list sees it cleared; the same object passed again is kept as is.
            if (discounts !== list) discounts.clear()
            discounts = list
            // For the first non-null list, the layout manager and adapter are attached once, with
            // the stored listener, so a setListener call made earlier still reaches the adapter.
            if (adapter == null) {
                val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                recyclerView.layoutManager = layoutManager
                adapter = DiscountAdapter(list).apply { setListener4(this@DiscountLayout.listener) }
                recyclerView.adapter = adapter
            } else adapter?.setDiscounts(list)
        }
        setVisibilityEmptyImage(list == null || list.isEmpty())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The child views exist only once inflation has finished, so all binding runs here and not
        // in the constructor.
        initViews()
    }

    private fun initViews() {
        // bindViews must run first, because every later step reads the lateinit fields it sets.
        bindViews()
        applyLayoutDirection()
        applyTypeface()
        bindTexts()
        applyTheme()
    }

    private fun bindViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayoutDiscount)
        recyclerView = findViewById(R.id.recyclerviewDiscount)
        emptyListView = findViewById(R.id.emptyListView)
        notificationContainer = findViewById(R.id.constraintLayoutNotificationContainer)
        locationPermissionButton = findViewById(R.id.locationPermissionButton)
        locationDescription = findViewById(R.id.textViewLocationDescription)
    }

    private fun bindTexts() {
        emptyListView.setTitle(Strings.your_discount_list_is_empty)
        locationDescription.text = Strings.garriren_requires_access_to_your_location
        locationPermissionButton.setTitle(Strings.turn_on)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        // The spinner disc takes the theme's primary background colour and the arrow takes its
        // icon colour, both read from the theme at inflation time.
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(theme.color_background_primary_city)
        swipeRefreshLayout.setColorSchemeColors(theme.color_icon_city)
        // Only the top corners are rounded, via UiUtils.sideTop, using the bottom_sheet_corner
        // dimension truncated to whole pixels by toInt.
        notificationContainer.background = UiUtils.createCornerShape(
            resources.getDimension(R.dimen.bottom_sheet_corner).toInt(),
            theme.color_location_permission_city,
            UiUtils.sideTop
        )
        locationDescription.setTextColor(theme.color_background_primary_city)
    }

    private fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        locationDescription.typeface = typeface
    }

    private fun applyLayoutDirection() {
        // Besides the text direction, this sets the discount icon of the empty view. Any direction
        // other than LTR takes the RTL branch and gets a back arrow.
        emptyListView.setIcon(R.drawable.ic_discount_city)
        when (UiUtils.getLayoutDirection()) {
            View.LAYOUT_DIRECTION_LTR -> {
                locationDescription.textDirection = View.TEXT_DIRECTION_LTR
                locationPermissionButton.setImageResource(R.drawable.general_ic_arrow_forward_ios)
            }
            else -> {
                locationDescription.textDirection = View.TEXT_DIRECTION_RTL
                locationPermissionButton.setImageResource(R.drawable.general_ic_arrow_back_ios)
            }
        }
    }

    /**
     * This can be called before or after setDiscounts. A refresh gesture calls dismiss and the
     * permission button calls clearCallback on the presenter, and with a null listener both do
     * nothing.
     */
    fun setListener(listener: TaskPresenter?) {
        this.listener = listener
        adapter?.setListener4(listener)
        swipeRefreshLayout.setOnRefreshListener { listener?.dismiss() }
        locationPermissionButton.setOnClickListener { listener?.clearCallback() }
    }

    fun setRefreshing(isRefreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = isRefreshing
    }

    /**
     * GONE is used instead of INVISIBLE, so the hidden view takes no space in the layout.
     */
    private fun setVisibilityEmptyImage(visible: Boolean) {
        when (visible) {
            true -> emptyListView.visibility = View.VISIBLE
            false -> emptyListView.visibility = View.GONE
        }
    }

    fun setVisibilityLocationView(visibility: Boolean) {
        when (visibility) {
            true -> notificationContainer.visibility = View.VISIBLE
            false -> notificationContainer.visibility = View.GONE
        }
    }

    /**
     * The notice slides down by its own height over 300 ms and then the refresh layout is
     * re-pinned in onAnimationEnd. The container stays VISIBLE and is only moved, and if it has
     * not been laid out yet its height is 0, so it does not move.
     */
    fun hideNotificationContainer() {
        notificationContainer.animate()
            .setDuration(300)
            .translationY(notificationContainer.height.toFloat())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {
                    applyRefreshConstraints()
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationStart(p0: Animator) {}
            })
    }

    // Pins the refresh layout to all parent edges so the list fills the freed space.
    private fun applyRefreshConstraints() {
        // Cloning copies the current constraints of every child, so only the four edges of the
        // refresh layout change and the other children keep their places.
        ConstraintSet().apply {
            clone(this@DiscountLayout)
            connect(R.id.swipeRefreshLayoutDiscount, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(R.id.swipeRefreshLayoutDiscount, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            connect(R.id.swipeRefreshLayoutDiscount, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(R.id.swipeRefreshLayoutDiscount, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            applyTo(this@DiscountLayout)
        }
    }
}
