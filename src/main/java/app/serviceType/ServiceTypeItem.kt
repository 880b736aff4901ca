/*
 * Builds a fixed-height, rounded, themed row that holds a switch and a title, laid out in code
 * with ConstraintLayout. The constructor adds both children, then constrains them, then applies
 * theme colors. A private checked flag mirrors the switch so callers and the adapter can read and
 * flip the state.
 */
package app.serviceType

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds
import ui.switchview.SwitchView

class ServiceTypeItem : ConstraintLayout {

    var titleView: AppCompatTextView? = null
    var checkBox: SwitchView? = null
    private var checked = false
    var typeface: Typeface? = null

    /**
     * Reads and writes only the stored flag and never touches the switch, so callers must also
     * call setChecked to keep the two in step.
     */
    var check: Boolean
        get() = checked
        set(check) {
            checked = check
        }

    constructor(context: Context) : super(context) {
        // The typeface must be set before addTitleView runs, because that method reads it.
        layoutDirection = UiUtils.getLayoutDirection()
        typeface = UiUtils.getTypeface(context)
        val margins = UiUtils.dpToPx(6f)
        // Each row is 50dp tall, with 6dp above and below.
        val presentParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(50f))
        presentParams.setMargins(0, margins, 0, margins)
        layoutParams = presentParams
        addCheckBox(context)
        addTitleView(context)
        // Runs after both children are added, because the constraint set is cloned from the
        // current children and needs their generated ids.
        applyConstraints()
        // Runs after addTitleView so that titleView exists and gets the theme's text color.
        applyTheme()
        setOnClickListener { onSelfClick() }
    }

    private fun addCheckBox(context: Context) {
        val checkBox = SwitchView(context, false, 0)
        checkBox.id = ViewIds.generateId()
        this.checkBox = checkBox
        addView(checkBox)
    }

    private fun applyConstraints() {
        val set = ConstraintSet()
        set.clone(this)
        checkBox?.let {
            val checkBoxId = it.id
            set.connect(checkBoxId, TOP, PARENT_ID, TOP)
            set.connect(checkBoxId, BOTTOM, PARENT_ID, BOTTOM)
            // The switch sits on the text-direction side and the title on the opposite side, each
            // inset 16dp and centered vertically, so the row mirrors itself for right-to-left
            // layouts.
            set.connect(checkBoxId, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
        }
        titleView?.let {
            val titleId = it.id
            set.connect(titleId, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))
            set.connect(titleId, TOP, PARENT_ID, TOP)
            set.connect(titleId, BOTTOM, PARENT_ID, BOTTOM)
        }
        set.applyTo(this)
    }

    private fun applyTheme(){
        val currentTheme = ThemeManager.getTheme()
        this.background = UiUtils.createStrokedRoundDrawable(
            currentTheme.color_background_primary,
            currentTheme.color_divider,
            1f,
            12
        )
        this.titleView?.setTextColor(currentTheme.color_text_primary)
    }

    private fun addTitleView(context: Context) {
        val textView = AppCompatTextView(context)
        textView.id = ViewIds.generateId()
        titleView = textView
        textView.layoutParams = LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        textView.typeface = typeface
        // The title shows this default text until setTitle replaces it.
        textView.text = Strings.schedule
        addView(textView)
    }

    /**
     * This and setCheckedAnimated both update the stored flag together with the switch; they
     * differ only in which switch setter they use.
     */
    fun setChecked( check: Boolean) {
        checked = check
        checkBox?.setChecked(check)
    }

    fun setCheckedAnimated(check: Boolean) {
        checked = check
        checkBox?.isChecked = check
    }

    /**
     * Flips both the switch and the flag. When the row sits in ServiceTypeAdapter, this handler is
     * replaced by the adapter's click listener.
     */
    private fun onSelfClick() {
        if (checked) {
            checkBox?.setChecked(false)
            checked = false
        } else {
            checkBox?.setChecked(true)
            checked = true
        }
    }

    fun setTitle(title: String?) {
        titleView?.text = title
    }

}
