/*
 * Shows the home screen's scrollable sheet: once inflated, it binds its child views, sets layout
 * direction from the locale, and builds a top-rounded background from the theme color and a corner
 * dimension. Children passed to the one-argument addView go into an inner LinearLayout, and the
 * shimmer placeholder inside can be hidden through hideShimmer. setBottomSheetHeight and
 * setBottomSheetRadius change the height and corner radius later. The height call only works while
 * the view sits in a CoordinatorLayout.
 */
package co.garriren.city.presentation.home.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.city.R.id as ViewIds

class HomeBottomSheetView : NestedScrollView {

    lateinit var linearLayoutBottomSheetViewSubParent: LinearLayout

    lateinit var includedShimmerLayout: ShimmerHomeLayout

    lateinit var viewScrollable: View

    private var cornerRadius: Float = 0f

    private val theme = ThemeManager.getTheme()

    private var backgroundDrawable: GradientDrawable? = null

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    /**
     * Order matters: applyBackgrounds reads viewScrollable, which bindViews sets, and
     * backgroundDrawable, which applyCornerRadius builds, so moving it earlier throws on the
     * lateinit or leaves the background null.
     */
    private fun setupViews() {
        bindViews()
        applyWindowStyle()
        applyCornerRadius()
        applyBackgrounds()
    }

    private fun bindViews() {
        val constraintLayoutBottomSheet: ConstraintLayout =
            findViewById(ViewIds.constraintLayoutBottomSheet)
        linearLayoutBottomSheetViewSubParent = findViewById(ViewIds.linearLayoutBottomSheetViewSubParent)
        includedShimmerLayout = findViewById(ViewIds.includedShimmerLayout)
        viewScrollable = findViewById(ViewIds.viewScrollable)
    }

    private fun applyWindowStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun applyCornerRadius() {
        cornerRadius = resources.getDimension(R.dimen.bottom_sheet_corner)
        backgroundDrawable = UiUtils.createTopRoundedDrawable(
            theme.color_background_primary_city,
            cornerRadius
        )
    }

    private fun applyBackgrounds() {
        background = backgroundDrawable
        viewScrollable.background = UiUtils.createCornerShape(
            UiUtils.dp2,
            theme.color_drawer_city,
            UiUtils.sideAll
        )
    }

    fun hideShimmer() {
        includedShimmerLayout.hideShimmer()
    }

    // Children are placed into the inner container instead of the scroll view itself.
    override fun addView(child: View?) {
        // Only this overload is redirected; every other addView overload keeps NestedScrollView's
        // own behavior, and calling this before onFinishInflate hits an uninitialized lateinit.
        linearLayoutBottomSheetViewSubParent.addView(child)
    }

    fun setBottomSheetHeight(height: Int) {
        // The cast throws ClassCastException unless the parent is a CoordinatorLayout;
        // setLayoutParams is called again so the changed height triggers a new layout.
        val layoutParams = layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.height = height
        setLayoutParams(layoutParams)
    }

    fun setBottomSheetRadius(radius: Float) {
        cornerRadius = radius
        // The drawable returned by UiUtils is assigned back to background, so the view always
        // shows the latest radius.
        backgroundDrawable = UiUtils.setTopCornerRadius(
            backgroundDrawable,
            radius,
        )
        background = backgroundDrawable
    }

}
