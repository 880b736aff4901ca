/*
 * Lays out a fixed-height bar with a single-line bold title across its width and a back button at
 * its left edge. Both views are positioned with a ConstraintSet once they exist. Tapping the back
 * button calls the abstract onBack, so each subclass decides what going back means. setTitle can
 * be called at any time after construction to change the text.
 */
package app.di.requirement

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import ids.ViewIds

/**
 * Title bar with a centered title and a back button
 */
abstract class TitleBarView
    (context: Context) : ConstraintLayout(context)
{
    // Typeface for title textView
    private var _titleTypeface: Typeface? = null

    // TextView for title
    var titleView: TextView? = null

    // ImageView for back button
    protected var backButton: ImageView? = null

    // Called from the back button's click listener on every tap.
    protected abstract fun onBack()

    fun setTitle(title: String?) {
        titleView?.text = title
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary)
        titleView?.setTextColor(theme.color_text_primary)
    }

    // The title is full width with centered gravity, so it stays centered in the bar regardless of
    // the back button. setSingleLine keeps it to a single line.
    private fun addTitleView(context: Context) {
        titleView = TextView(context)
        titleView?.id = ViewIds.generate()
        titleView?.layoutParams = ConstraintLayout.LayoutParams(
            MATCH_PARENT, WRAP_CONTENT
        )
        titleView?.setSingleLine(true)
        titleView?.setTypeface(_titleTypeface, Typeface.BOLD)
        titleView?.gravity = Gravity.CENTER
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        addView(titleView)
    }

    // Added after the title, so it is drawn above the title where the two overlap. A size of 42
    // with 12 padding on each side leaves 42 − 2×12 = 18 in the middle for the icon.
    private fun addBackButton(context: Context) {
        backButton = ImageView(context)
        backButton?.id = ViewIds.generate()
        val buttonSize = UiUtils.dpToPx(42f)
        val padding = UiUtils.dpToPx(12f)
        backButton?.layoutParams = ConstraintLayout.LayoutParams(
            buttonSize, buttonSize
        )
        backButton?.setPadding(padding, padding, padding, padding)
        backButton?.setImageResource(DrawableIds.ic_back)
        backButton?.setOnClickListener { view -> onBack() }
        addView(backButton)
    }

    // ConstraintSet.clone requires every child to have an id, which is why both views get
    // generated ids before this runs. The title and the button are each tied to the parent's top
    // and bottom, which centers them vertically below their top margins of 20 and 22. The button
    // is tied to LEFT in every layout direction, while the title's horizontal sides use the
    // direction flags from UiUtils.
    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        titleView?.id?.let {
            constraintSet.connect(
                it, TOP, PARENT_ID, TOP, UiUtils.dpToPx(20f)
            )
        }
        titleView?.id?.let { constraintSet.connect(it, BOTTOM, PARENT_ID, BOTTOM) }
        backButton?.id?.let {
            constraintSet.connect(
                it, TOP, PARENT_ID, TOP, UiUtils.dpToPx(22f)
            )
        }
        backButton?.id?.let {
            constraintSet.connect(it, BOTTOM, PARENT_ID, BOTTOM)
        }
        titleView?.id?.let {
            constraintSet.connect(
                it, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag()
            )
        }
        titleView?.id?.let {
            constraintSet.connect(
                it, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag()
            )
        }
        backButton?.id?.let {
            constraintSet.connect(
                it, LEFT, PARENT_ID, LEFT, UiUtils.dpToPx(12f)
            )
        }
        constraintSet.applyTo(this)
    }

    // The typeface is stored before addTitleView reads it, and applyConstraints runs after both
    // views are added so that the clone includes them.
    init {
        _titleTypeface = UiUtils.getTypeface(context)
        layoutParams = ConstraintLayout.LayoutParams(
            MATCH_PARENT, UiUtils.dpToPx(86f)
        )
        addTitleView(context)
        addBackButton(context)
        applyConstraints()
        applyTheme()
    }
}
