/*
 * Builds a bottom-sheet body in code: a title, a divider, a date field and a confirm button,
 * stacked by a ConstraintSet and coloured from the ThemeManager theme. The init order matters. The
 * typeface is loaded before any text view reads it, and all four views are added before
 * applyConstraints, because ConstraintSet.clone copies only the children that exist at that point.
 * setListener stores a ScheduleForm and a type string. On confirm, the type picks which of the
 * form's three setters receives the field's value. Then DialogManager is asked to dismiss "Date",
 * the key DatePickerSheet clears on dismiss.
 */
package app.datepicker

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.dialogs.DialogManager
import app.locale.ThemeManager
import ids.ViewIds
import app.picker.DatePickerView as DateFieldView
import schedule.ScheduleForm
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings

class DatePickerView(context: Context) : ConstraintLayout(context) {

    private var titleView: AppCompatTextView? = null
    private var dateField: DateFieldView? = null
    private var confirmButton: AppCompatButton? = null
    private var divider: View? = null

    private var listener: ScheduleForm? = null
    /**
     * The empty default matches no branch in onConfirmClicked, so confirming before setListener
     * sets no date and only dismisses.
     */
    private var type: String = ""
    private var typeface: Typeface? = null

    init {
        // Must come before the create calls, which copy this field into their views.
        typeface = UiUtils.getTypeface(context)

        createTitleView(context)
        createDivider(context)
        createDateField(context, "")
        createConfirmButton(context)
        // Constraints come after every addView, and the theme is applied last, once all views
        // exist.
        applyConstraints()
        applyTheme()
    }

    private fun createTitleView(context: Context) {
        titleView = AppCompatTextView(context).apply {
            // ConstraintSet connects views by id, so each child needs its own generated id before
            // applyConstraints.
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            typeface = this@DatePickerView.typeface
            text = Strings.select_date_button
        }
        addView(titleView)
    }

    private fun createDivider(context: Context) {
        divider =  View(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_CONSTRAINT,
                UiUtils.dpToPx(1f)
            )
        }
        addView(divider)
    }

    private fun createDateField(context: Context, format: String) {
        dateField =  DateFieldView(context , format).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }
        addView(dateField)
    }

    private fun createConfirmButton(context: Context) {
        confirmButton = AppCompatButton(
            context, null,
            android.R.attr.borderlessButtonStyle
        ).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_CONSTRAINT,
                UiUtils.dpToPx(48f)
            )
            gravity = Gravity.CENTER
            text = Strings.confirm
            typeface = this@DatePickerView.typeface
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // The function reference matches View.OnClickListener's single View parameter.
            setOnClickListener(::onConfirmClicked)
        }
        addView(confirmButton)

    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning keeps the width and height each create method set, so only the connections are
        // added below.
        constraintSet.clone(this)

        titleView?.let {
            // Vertical spacing down the stack is 16dp top, 16dp to the divider, 12dp to the field,
            // 12dp to the button and 16dp at the bottom. That is 72dp of margins, plus the 1dp
            // divider and the 48dp button.
            constraintSet.connect(
                it.id, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                UiUtils.dpToPx(16f)
            )
            // The title is connected to the parent on both sides that UiUtils returns, with no
            // margin.
            constraintSet.connect(
                it.id, UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                it.id, UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag()
            )
        }

        // Divider
        divider?.let { div ->
            titleView?.let {
                constraintSet.connect(
                    div.id, ConstraintSet.TOP,
                    it.id, ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(16f)
                )
            }
            constraintSet.connect(
                div.id, UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                div.id, UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag()
            )
        }

        // Date Field
        dateField?.let { field ->
            divider?.let {
                constraintSet.connect(
                    field.id, ConstraintSet.TOP,
                    it.id, ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(12f)
                )
            }
            // The field is inset 12dp from the parent on each side, against 16dp for the button.
            constraintSet.connect(
                field.id, UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
            constraintSet.connect(
                field.id, UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
        }

        // Confirm Button
        confirmButton?.let { btn ->
            dateField?.let {
                constraintSet.connect(
                    btn.id, ConstraintSet.TOP,
                    it.id, ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(12f)
                )
            }
            // Together with the top connection above, this closes the vertical chain from parent
            // top to parent bottom.
            constraintSet.connect(
                btn.id, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                UiUtils.dpToPx(16f)
            )
            constraintSet.connect(
                btn.id, UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
            constraintSet.connect(
                btn.id, UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
        }

        // Writes the cloned and extended constraints back onto the children.
        constraintSet.applyTo(this)
    }

    fun setListener(listener: ScheduleForm , type: String) {
        this.type = type
        this.listener = listener
    }

    /**
     * Public, so it can recolour the views again after init has first called it. The sheet gets
     * rounded corners on UiUtils.sideTop and the button on UiUtils.sideAll, both with the value
     * 12.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        background = UiUtils.createRoundedShape(
            12,
            theme.color_background_primary,
            UiUtils.sideTop
        )

        titleView?.setTextColor(theme.color_text_primary)
        divider?.setBackgroundColor(theme.color_divider)
        confirmButton?.background = UiUtils.createRoundedShape(
            12,
            theme.color_primary,
            UiUtils.sideAll
        )
        confirmButton?.setTextColor(theme.color_text_on_primary)
    }

    private fun onConfirmClicked(view: View?) {
        // The picker type decides which date of the form receives the value
        when(type){
            "RESERVE_DATE" -> {
                // If getData returns null, no setter is called, but the dialog is still dismissed
                // below.
                dateField?.getData()?.let {
                    listener?.setReserveDate(it)
                }
            }
            "START_DATE" -> {
                dateField?.getData()?.let {
                    listener?.setStartDate(it)
                }
            }
            "END_DATE" -> {
                dateField?.getData()?.let {
                    listener?.setEndDate(it)
                }
            }
        }
        // Runs for every type, including one that matched no branch.
        DialogManager.getInstance().dismissDialog("Date")
    }
}
