/*
 * Fills its parent with a view that shows a centered 40 dp progress ring and blocks touches to
 * whatever lies beneath. The init block sizes the overlay to match the parent, adds the ring,
 * constrains it to all four parent edges, and tints it with the theme's primary color.
 */
package app.ui.overlay2

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds
import progress.ProgressRingView

class LoadingOverlay(context: Context) : ConstraintLayout(context) {

    private var progressView: ProgressRingView? = null

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        background = UiUtils.createRoundedShape(
            0,
            0,
            UiUtils.sideAll
        )

        setupProgress(context)
        // Constraints are set after the ring is added, because cloning and applying the set act
        // only on children already in the layout.
        setupConstraints()
        applyTheme()

        // Consume every touch so the views underneath stay unreachable while loading
        setOnTouchListener { _, _ -> true }
    }

    private fun setupProgress(context: Context) {
        progressView = ProgressRingView(context, 3).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                UiUtils.dpToPx(40f),
                UiUtils.dpToPx(40f)
            )
        }
        addView(progressView)
    }

    private fun setupConstraints() {
        val constraintSet = ConstraintSet()

        constraintSet.clone(this)

        val progress = progressView

        // Tying both vertical and both horizontal sides to the parent centers the fixed-size ring.
        progress?.id?.let { progressId ->
            constraintSet.connect(progressId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(progressId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(progressId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(progressId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        constraintSet.applyTo(this)
    }

    private fun applyTheme() {
        // The theme is read only during init, so the ring keeps this color after a theme change.
        val t = ThemeManager.getTheme()

        progressView?.setColor(t.color_primary)

    }
}
