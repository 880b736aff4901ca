/*
 * Builds a bottom-sheet panel in code: a 50 by 2 dp image strip, a title, a DateTimePicker seeded
 * with the given date and time, and a confirm button. The init block creates the four children,
 * chains them top to bottom with a ConstraintSet in layoutChildren, then colors them in
 * applyTheme. Pressing confirm checks the picker's limits and, if the selection passes, sends the
 * chosen values to the "More_Options" dialog through DialogManager; otherwise it shows a toast and
 * sends nothing.
 */
package app.reserve.dialog

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.dialogs.DialogManager
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.datetime.DateTimePicker
import ids.ViewIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings

/**
 * The form is its own root view; ReserveDialog returns it directly from onCreateView.
 */
class ReserveForm(context: Context, defaultDate: String, defaultTime: String) : ConstraintLayout(context) {

    private var iconView: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    private var confirmButton: AppCompatButton? = null
    private var calendar: DateTimePicker? = null
    /**
     * Loaded once per form and reused by the title and the button.
     */
    private val typeface: Typeface? = UiUtils.getTypeface(context)

    init {

        // Full width, with the height wrapping the stacked children.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        setupIcon(context)
        setupTitle(context)
        setupCalendar(context , defaultDate , defaultTime)
        setupButton(context)

        // Every setup call must come first, because layoutChildren clones and applies constraints
        // to the children already added; applyTheme then styles views that exist.
        layoutChildren()
        applyTheme()
    }

    private fun setupButton(context: Context) {
        // borderlessButtonStyle is the default style attribute; applyTheme later replaces the
        // background with a rounded primary-colored shape.
        confirmButton = AppCompatButton(context, null, android.R.attr.borderlessButtonStyle).apply {
            id = ViewIds.generateId()
            // Width 0 means match-constraint, so the button spans between the start and end
            // constraints set in layoutChildren, less their 16 dp margins.
            layoutParams = LayoutParams(
                0,
                UiUtils.dpToPx(48f)
            )
            gravity = Gravity.CENTER
            text = Strings.confirm
            typeface = this@ReserveForm.typeface
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setOnClickListener {
                onConfirmClicked(context)
            }
        }
        addView(confirmButton)
    }

    private fun onConfirmClicked(context: Context) {
        // Without a picker there is nothing to confirm, so the click does nothing.
        val calendar = calendar ?: return
        if (isValidSelection(calendar)) {
            // The list order is displayDate, originalDate, time, and a null date is left out, so
            // it holds two or three items; with originalDate null it is [displayDate, time].
            val args = ArrayList<Any>().apply {
                calendar.displayDate?.let { add(it) }
                calendar.originalDate?.let { add(it) }
                add(calendar.time)
            }
            // The form does not close the dialog itself after sending the data.
            DialogManager.getInstance().updateDialogData("More_Options", args, null)
        } else {
            Toast.makeText(context, "The time you selected is incorrect", Toast.LENGTH_LONG).show()
        }
    }

    private fun setupCalendar(context: Context, date: String, time: String) {
        // The date and time are passed as given; after fragment recreation ReserveDialog supplies
        // empty strings for both.
        calendar = DateTimePicker(context , "GREGORIAN_CALENDAR" , date , time).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }
        addView(calendar)
    }

    private fun setupTitle(context: Context) {
        titleView = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            typeface = this@ReserveForm.typeface
            text = Strings.select_date
        }
        addView(titleView)
    }

    // Only pickers with limits need checking; otherwise any selection is accepted
    private fun isValidSelection(picker: DateTimePicker): Boolean {
        // When the picker has limits, the result is its own in-range check; a picker without
        // limits accepts any selection.
        return if (picker.hasLimits())
            picker.isWithinLimits()
        else
            true
    }

    private fun setupIcon(context: Context) {

        iconView = AppCompatImageView(context).apply {
            id = ViewIds.generateId()

            setBackgroundResource(DrawableIds.iconDrawable)

            // A fixed 50 by 2 dp bar, converted to pixels.
            layoutParams = LayoutParams(
                UiUtils.dpToPx(50f),
                UiUtils.dpToPx(2f)
            )
        }

        addView(iconView)
    }



    private fun layoutChildren() {

        val set = ConstraintSet()
        // Cloning copies the children's current layout params, so the connect calls below only add
        // constraints on top of them.
        set.clone(this)

        val icon = iconView
        val title = titleView

        icon?.let {
            set.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(8f)
            )

            // Tying both horizontal sides to the parent, with no margins, centers the fixed-width
            // bar; the two UiUtils flags supply the side pair.
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )

            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        title?.let {
            // Each view hangs below the previous one only when that view exists; otherwise it gets
            // no top constraint and sits at the parent's top.
            if (icon != null) {
                set.connect(
                    it.id,
                    ConstraintSet.TOP,
                    icon.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(10f)
                )
            }

            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )

            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        calendar?.let {
            if (title != null) {
                set.connect(
                    it.id,
                    ConstraintSet.TOP,
                    title.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(14f)
                )
            }

            // The picker's sides sit 16 dp in from the parent on both sides, matching the button
            // below.
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )

            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
        }


        // The button hangs 18 dp below the picker, when there is one.
        confirmButton?.let {
            calendar?.let { picker ->
                set.connect(
                    it.id,
                    ConstraintSet.TOP,
                    picker.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(18f)
                )
            }

            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
            // The button is the only view tied to the bottom, so the wrap-content height ends 18
            // dp below it; vertical gaps run 8, 10, 14, 18 and 18 dp.
            set.connect(
                it.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(18f)
            )
        }

        // applyTo writes the constraints back into the children's layout params.
        set.applyTo(this)
    }

    private fun applyTheme() {
        // The theme is read only during init, so a later theme change does not restyle an existing
        // form.
        val t = ThemeManager.getTheme()

        background = UiUtils.createRoundedShape(
            12, t.color_background_primary, UiUtils.sideTop
        )

        titleView?.setTextColor(t.color_text_primary)

        // The picker gets the primary background color with a 1-unit divider-colored stroke.
        calendar?.apply {
            background = UiUtils.createStrokedRoundDrawable(
                t.color_background_primary,
                t.color_divider,
                1f,
                12
            )
        }

        confirmButton?.apply {
            this.background = UiUtils.createRoundedShape(
                12, t.color_primary, UiUtils.sideAll
            )
            setTextColor(t.color_text_on_primary)
        }
    }


}
