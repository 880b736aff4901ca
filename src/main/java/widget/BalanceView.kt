/*
 * Builds a 40 by 40 dp rounded box that shows one text value centred inside it. The init block
 * sets the size, creates and adds the text view, constrains it to the parent, then colours it from
 * ThemeManager. Constraints need the child's id and the theme colours the child, so both steps
 * must run after initValueView. setValue later replaces the shown text.
 */
package widget

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds

class BalanceView(context: Context) : ConstraintLayout(context) {

    /**
     * Stays null until initValueView runs. The other methods use safe calls, so they skip the
     * child while it is null.
     */
    var valueView: AppCompatTextView? = null

    init {
        configureSize()
        initValueView(context)
        applyConstraints()
        applyTheme()
    }

    fun configureSize() {
        layoutParams = LayoutParams(
            UiUtils.dpToPx(40f),
            UiUtils.dpToPx(40f)
        )
    }

    fun applyConstraints() {
        val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
        constraintSet.clone(this)
        valueView?.let { valueTextView ->
            val id = valueTextView.id
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // The 2 dp bottom margin lifts the text slightly above the exact vertical centre.
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(2f))
            constraintSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        constraintSet.applyTo(this)
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        // Aplicar tema a los componentes
        valueView?.setTextColor(theme.color_blue_gray_text)

        // Crear y aplicar la forma de fondo
        background = UiUtils.createRoundedShape(
            12,
            theme.color_divider_city,
            UiUtils.sideAll
        )
    }

    fun initValueView(context: Context) {
        valueView = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            typeface = UiUtils.getTypeface(context)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            // This placeholder shows until setValue is first called.
            text = "00"
        }
        addView(valueView)
    }

    fun setValue(value: String) {
        valueView?.text = value
    }
}
