/*
 * Builds a bottom-sheet panel in code that stacks a title, a divider, a WeekDaySelector and a
 * confirm button from top to bottom. The init block creates the views in order, gives each a
 * generated id, adds each as a child, and then sets their constraints and colours.
 * applyConstraints relies on all four views already being children. Pressing confirm hands the
 * selector's data to the ScheduleForm listener. It then asks DialogManager to dismiss the
 * Days_Of_Week dialog, the same key that DaysOfWeekDialog clears in releasePicker.
 */
package app.daypicker

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import co.garriren.city.transportation.core.res.Strings
import app.dialogs.DialogManager
import schedule.ScheduleForm
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds

class DaysOfWeekPicker(context: Context) : ConstraintLayout(context) {

    /**
     * Set first in init because createTitle and createConfirmButton read it; reading it before
     * that would throw.
     */
    private lateinit var typeface: Typeface

    private var titleView: AppCompatTextView? = null
    private var divider: View? = null

    private var daysList: WeekDaySelector? = null
    private var confirmButton: AppCompatButton? = null
    /**
     * Null until setListener is called; a confirm press before then still dismisses but reports
     * nothing.
     */
    private var listener: ScheduleForm? = null

    init {
        typeface = UiUtils.getTypeface(context)
        createTitle(context)
        createDivider(context)
        createDaysList(context)
        createConfirmButton(context)
        // Must follow the create calls because the constraints use the child ids. A view that is
        // still null at this point simply gets no constraints.
        applyConstraints()
        applyColors()
    }

    fun createConfirmButton(context: Context) {
        confirmButton = AppCompatButton(
            context,
            null,
            android.R.style.Widget_Holo_Button_Borderless
        ).also { button ->
            button.id = ViewIds.generateViewId()
            // A width of 0 makes the button stretch between the side constraints set in
            // applyConstraints, less 12dp on each side.
            button.layoutParams =
                ConstraintLayout.LayoutParams(0, UiUtils.dpToPx(48f))
            button.gravity = Gravity.CENTER
            button.text = Strings.confirm
            button.typeface = typeface
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            // getData is passed to setDaysOfWeek as is, and is null if daysList is null; the
            // dialog is then dismissed through DialogManager.
            button.setOnClickListener { view ->
                listener?.setDaysOfWeek(daysList?.getData())
                DialogManager.getInstance().dismissDialog("Days_Of_Week")
            }
            addView(button)
        }
    }

    fun createDaysList(context: Context) {
        daysList = WeekDaySelector(context).also { daysList ->
            daysList.id = ViewIds.generateViewId()
            daysList.layoutParams =
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(daysList)
        }
    }

    fun createDivider(context: Context) {
        divider = View(context).also { divider ->
            divider.id = ViewIds.generateViewId()
            divider.layoutParams =
                ConstraintLayout.LayoutParams(0, UiUtils.dpToPx(1f))

            addView(divider)
        }
    }

    /**
     * Replaces any earlier listener; only the confirm click reads it.
     */
    fun setListener(listener: ScheduleForm) {
        this.listener = listener
    }

    fun applyConstraints() {
        val constraints = ConstraintSet()
        // Cloning copies the current child constraints so that the connects below add to them;
        // applyTo at the end writes the result back to this layout.
        constraints.clone(this)

        titleView?.let { title ->
            constraints.connect(
                title.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(16f)
            )

            // Tying the title to both sides centres its wrap-content width horizontally.
            constraints.connect(
                title.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )

            constraints.connect(
                title.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        // The vertical chain runs title, 16dp gap, divider, 12dp gap, list, 12dp gap, button, then
        // 16dp to the parent bottom. Each link is added only when both of its views exist.
        divider?.let { divider ->

            titleView?.let { title ->
                constraints.connect(
                    divider.id,
                    ConstraintSet.TOP,
                    title.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(16f)
                )
            }

            constraints.connect(
                divider.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )

            constraints.connect(
                divider.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        daysList?.let { daysList ->

            divider?.let { divider ->

                constraints.connect(
                    daysList.id,
                    ConstraintSet.TOP,
                    divider.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(12f)
                )
            }

            // The list keeps 6dp from each side, which is narrower than the button's 12dp.
            constraints.connect(
                daysList.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(6f)
            )

            constraints.connect(
                daysList.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(6f)
            )
        }

        confirmButton?.let { button ->
            daysList?.let { daysList ->
                constraints.connect(
                    button.id,
                    ConstraintSet.TOP,
                    daysList.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(12f)
                )
            }

            // Together with its top link, this holds the button between the list and the bottom of
            // the parent.
            constraints.connect(
                button.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(16f)
            )

            constraints.connect(
                button.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(12f)
            )

            constraints.connect(
                button.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
        }

        constraints.applyTo(this)
    }

    /**
     * Colours are read from ThemeManager on each call. init calls this after the views exist so
     * that the null checks find them.
     */
    fun applyColors() {
        val theme = ThemeManager.getTheme()

        background =
            UiUtils.createRoundedShape(12, theme.color_background_primary, UiUtils.sideTop)

        titleView?.let { title -> title.setTextColor(theme.color_text_primary) }
        divider?.let { divider -> divider.setBackgroundColor(theme.color_divider) }

        confirmButton?.let { button ->
            button.background =
                UiUtils.createRoundedShape(12, theme.color_primary, UiUtils.sideAll)

            button.setTextColor(theme.color_text_on_primary)
        }
    }

    fun createTitle(context: Context) {
        titleView = AppCompatTextView(context).also { title ->
            title.id = ViewIds.generateViewId()
            title.layoutParams =
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            title.typeface = typeface
            title.text = Strings.select_days_of_week
            addView(title)
        }
    }

    /**
     * Forwarded to the selector as is, including null.
     */
    fun setPreviousData(data: List<String>?) {
        daysList?.setPreviousData(data)
    }
}
