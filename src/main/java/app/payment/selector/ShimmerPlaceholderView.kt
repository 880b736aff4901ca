/*
 * A loading placeholder that shows two rounded 48dp-high blocks inside a ShimmerFrameLayout while
 * content is pending. init builds an inner ConstraintLayout, adds both blocks to it and stacks
 * them with constraints; the container must exist first because the blocks are added to it and the
 * ConstraintSet clones it. The shimmer is built with auto start off and is then started explicitly
 * by show() during setup, so the view animates as soon as it is created. hide() stops the
 * animation and collapses the view with GONE, and show() makes it visible and restarts it.
 */
package app.payment.selector

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DimenIds
import app.ui.style.UiUtils
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import ids.ViewIds

class ShimmerPlaceholderView(context: Context):ShimmerFrameLayout(context) {
    private var container: ConstraintLayout?  = null
    private var firstPlaceholder: FrameLayout? = null
    private var secondPlaceholder: FrameLayout? = null

    init {
        // The placeholder is full width, and its height wraps the container.
        layoutParams = ConstraintLayout.LayoutParams(-1,-2)
        initContainer(context)
        addPlaceholders(context)
        applyPlaceholderConstraints()
        setupShimmer()
        applyShimmerBackground()
    }
    fun initContainer(context: Context){
        container = ConstraintLayout(context).apply { id = ViewIds.generateId() }
        container?.layoutParams = ConstraintLayout.LayoutParams(-1,-2)
        addView(container)
    }

    private fun setupShimmer(){
        // An alpha highlight sweeps from 0.5 to 0.8 alpha over a 1000ms cycle. With auto start
        // off, animation begins only through startShimmer.
        setShimmer(Shimmer.AlphaHighlightBuilder()
            .setDuration(1000L)
            .setIntensity(1f)
            .setBaseAlpha(0.5f)
            .setHighlightAlpha(0.8f)
            .setAutoStart(false)
            .build())
        show()
    }
    private fun addPlaceholders(context: Context) {
        firstPlaceholder = FrameLayout(context).apply { id = ViewIds.generateId() }
        firstPlaceholder?.layoutParams = ConstraintLayout.LayoutParams(-1,UiUtils.dpToPx(48f))
        container?.addView(firstPlaceholder)

        secondPlaceholder = FrameLayout(context).apply { id = ViewIds.generateId() }
        secondPlaceholder?.layoutParams = ConstraintLayout.LayoutParams(-1,UiUtils.dpToPx(48f))
        container?.addView(secondPlaceholder)
    }

    private fun applyPlaceholderConstraints() {
        // container is non-null here because initContainer ran earlier in init.
        val constraintSet = ConstraintSet().apply { clone(container) }

        firstPlaceholder?.let {
            constraintSet.connect(it.id, ConstraintSet.START, 0, ConstraintSet.START, UiUtils.dpToPx(16f))
            constraintSet.connect(it.id, ConstraintSet.END, 0, ConstraintSet.END, UiUtils.dpToPx(16f))
            // The first block is 24dp from the top, and the second is 24dp below it and 24dp from
            // the bottom. This gives a wrapped height of 24+48+24+48+24 = 168dp.
            constraintSet.connect(it.id, ConstraintSet.TOP, 0, ConstraintSet.TOP,UiUtils.dpToPx(24f))
        }

        secondPlaceholder?.let {
            constraintSet.connect(it.id, ConstraintSet.START, 0, ConstraintSet.START, UiUtils.dpToPx(16f))
            constraintSet.connect(it.id, ConstraintSet.END, 0, ConstraintSet.END, UiUtils.dpToPx(16f))
            constraintSet.connect(it.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM,UiUtils.dpToPx(24f))
            firstPlaceholder?.let { first ->
                constraintSet.connect(it.id, ConstraintSet.TOP,  first.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(24f))
            }
        }

        constraintSet.applyTo(container)
    }

    private fun applyShimmerBackground(){
        val theme  = ThemeManager.getTheme()
        // The shimmer layout's own background is set, behind both blocks.
        setBackgroundColor(theme.color_background_primary_city)
        // The corner radius is read from a dimension resource and truncated to whole pixels.
        firstPlaceholder?.background = UiUtils.createCornerShape(
            resources.getDimension(DimenIds.shimmerCornerRadius).toInt(),
            theme.color_shimmer_background_city,
            UiUtils.sideAll
        )
        secondPlaceholder?.background = UiUtils.createCornerShape(
            resources.getDimension(DimenIds.shimmerCornerRadius).toInt(),
            theme.color_shimmer_background_city,
            UiUtils.sideAll
        )
    }

    fun show() {
        this.visibility = View.VISIBLE
        startShimmer()
    }

    fun hide() {
        // The animation is stopped first so it does not keep running while the view is gone.
        stopShimmer()
        this.visibility = View.GONE
    }


}
