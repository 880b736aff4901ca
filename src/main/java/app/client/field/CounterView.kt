/*
 * Builds a plus and minus stepper that shows a non-negative integer count, starting at 0. The init
 * block sizes the layout, creates the three child views, wires their constraints, colours the text
 * and attaches click handlers, in that order. The count has no separate field. The text of
 * countView is the only state: the click handlers read and rewrite it, and data parses it.
 */
package app.client.field

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import ids.ViewIds

class CounterView(context: Context) : ConstraintLayout(context) {
    private var typeface: Typeface? = null
    private var incrementButton: ImageView? = null
    private var decrementButton: ImageView? = null
    private var countView: TextView? = null

    private var iconSize: Int = 0
    private var padding: Int = 0

    /**
     * Order matters here. typeface, iconSize and padding must be set before the add calls read
     * them. Every child must be added with its id before applyConstraints clones the layout.
     * Listeners come last because the button fields are null until created.
     */
    init {
        layoutParams = LayoutParams(UiUtils.dpToPx(136f), LayoutParams.WRAP_CONTENT)
        typeface = UiUtils.getTypeface(context)
        iconSize = UiUtils.dpToPx(42f)
        padding = UiUtils.dpToPx(6f)
        addIncrementButton(context)
        addDecrementButton(context)
        addCountView(context)
        applyConstraints()
        applyTheme()
        bindClickListeners()
    }

    /**
     * Parses the displayed text, which stays a decimal integer because only this class writes
     * countView, always from Int.toString().
     */
    val data: Int
        get() {
            return countView?.text.toString().toInt()
        }

    /**
     * Reads the current text, adds one and writes it back, so "4" becomes "5". There is no upper
     * limit.
     */
    private fun increment(view: View) {
        var count = countView?.text.toString().toInt()
        count++
        countView?.text = count.toString()
    }

    /**
     * Lowers the count by one but never below zero: "3" becomes "2", while "0" is left unchanged.
     */
    private fun decrement(view: View) {
        var count = countView?.text.toString().toInt()
        if (count > 0) {
            count--
            countView?.text = count.toString()
        }
    }

    private fun bindClickListeners() {
        incrementButton?.setOnClickListener { increment(it) }
        decrementButton?.setOnClickListener { decrement(it) }
    }

    private fun addDecrementButton(context: Context) {
        decrementButton = ImageView(context).apply { id = ViewIds.generateId() }
        // Both buttons get an iconSize (42dp) square with 6dp padding on each side, so the icon is
        // drawn in the inner 30dp.
        decrementButton?.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        decrementButton?.setPadding(padding, padding, padding, padding)
        decrementButton?.setImageResource(DrawableIds.minusIcon)
        decrementButton?.let { addView(it) }
    }

    private fun addCountView(context: Context) {
        countView = TextView(context).apply { id = ViewIds.generateId() }
        countView?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        countView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        countView?.typeface = typeface
        // Initial count; data and both click handlers parse this text.
        countView?.text = "0"
        countView?.isSingleLine = true
        countView?.ellipsize = TextUtils.TruncateAt.END
        // Forced LTR so the digits keep their order whatever the layout direction.
        countView?.textDirection = View.TEXT_DIRECTION_LTR
        countView?.let { addView(it) }
    }

    private fun addIncrementButton(context: Context) {
        incrementButton = ImageView(context).apply { id = ViewIds.generateId() }
        incrementButton?.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        incrementButton?.setPadding(padding, padding, padding, padding)
        incrementButton?.setImageResource(DrawableIds.plusIcon)
        incrementButton?.let { addView(it) }
    }

    private fun applyConstraints() {
        val set = ConstraintSet()
        // Cloning copies the children's current layout params into the set, so all views must
        // already be added. applyTo then writes the connected constraints back onto them.
        set.clone(this)

        decrementButton?.let { set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP) }
        decrementButton?.let { set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM) }
        decrementButton?.let { set.connect(it.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT) }

        incrementButton?.let { set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP) }
        incrementButton?.let { set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM) }
        incrementButton?.let { set.connect(it.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT) }

        countView?.let { set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP) }
        countView?.let { set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM) }
        countView?.let { incrementButton?.let { btn -> set.connect(it.id, ConstraintSet.START, btn.id, ConstraintSet.END) } }
        countView?.let { decrementButton?.let { btn -> set.connect(it.id, ConstraintSet.END, btn.id, ConstraintSet.START) } }

        set.applyTo(this)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        countView?.setTextColor(theme.color_text_primary)
    }
}
