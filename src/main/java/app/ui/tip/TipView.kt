/*
 * Builds a tip picker entirely in code: a title, a fixed-width box holding minus and plus icons on
 * either side of a number, and a divider below. The init block creates the children in order,
 * wires their constraints, colors them from the current theme and attaches click handlers. setData
 * then loads the min, max and step limits from a TipModel. Taps on plus and minus move tipSelected
 * by step within those limits, switch each button's enabled state and icon, and show the new
 * number. Callers read the chosen amount from tipSelected.
 */
package app.ui.tip

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP

import app.resource.DrawableIds
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.end.model.TipModel
import co.garriren.core.theme.constants.Colors

class TipView(context: Context) : ConstraintLayout(context) {
    @JvmField
    var container: ConstraintLayout? = null
    @JvmField
    var titleText: AppCompatTextView? = null
    @JvmField
    var valueText: AppCompatTextView? = null
    @JvmField
    var plusButton: AppCompatImageView? = null
    @JvmField
    var minusButton: AppCompatImageView? = null
    @JvmField
    var divider: View? = null
    @JvmField
    var descriptionText: AppCompatTextView? = null
    /**
     * Stays null until setData; the plus handler ignores taps while it is null.
     */
    private var model: TipModel? = null
    /**
     * Assigned first in init, before any text view exists, because createTitleText and
     * createValueText apply it to their views.
     */
    private var typeface: Typeface?
    fun applyTopConstraints() {
        val cons = ConstraintSet()
        cons.clone(this)
        val title = titleText
        if (title != null) {
            cons.connect(
                title.getId(),
                TOP,
                PARENT_ID,
                TOP
            )
            cons.connect(
                title.getId(),
                START,
                PARENT_ID,
                START
            )
            cons.connect(
                title.getId(),
                END,
                PARENT_ID,
                END
            )
        }
        val box = container
        if (box != null) {
            if (title != null) cons.connect(
                box.getId(),
                TOP,
                title.getId(),
                BOTTOM,
                UiUtils.dpToPx(8F)
            )
            cons.connect(
                box.getId(),
                END,
                PARENT_ID,
                END
            )
            cons.connect(
                box.getId(),
                START,
                PARENT_ID,
                START
            )
        }
        val description = descriptionText
        if (description != null) {
            if (box != null) cons.connect(
                description.getId(),
                TOP,
                box.getId(),
                BOTTOM,
                UiUtils.dpToPx(8F)
            )
            cons.connect(
                description.getId(),
                END,
                PARENT_ID,
                END,
                UiUtils.dpToPx(22F)
            )
            cons.connect(
                description.getId(),
                START,
                PARENT_ID,
                START,
                UiUtils.dpToPx(12F)
            )
        }
        val line = divider
        if (line != null) {
            if (box != null) cons.connect(
                line.getId(),
                TOP,
                box.getId(),
                BOTTOM,
                UiUtils.dpToPx(8F)
            )
            cons.connect(
                line.getId(),
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(22F)
            )
            cons.connect(
                line.getId(),
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(12F)
            )
        }
        // None of the connections take effect until applyTo writes the set back onto this layout.
        cons.applyTo(this)
    }

    /**
     * Lays out the container's own children, so it clones container rather than this and must
     * follow the plus, minus and value creators. LEFT and RIGHT are absolute sides, so minus stays
     * on the left and plus on the right even in a right-to-left locale. Every edge gets a 7dp
     * margin.
     */
    fun applyBottomConstraints() {
        val cons = ConstraintSet()
        cons.clone(container)
        val minus = minusButton
        if (minus != null) {
            cons.connect(
                minus.getId(),
                TOP,
                PARENT_ID,
                TOP,
                UiUtils.dpToPx(7F)
            )
            cons.connect(
                minus.getId(),
                BOTTOM,
                PARENT_ID,
                BOTTOM,
                UiUtils.dpToPx(7F)
            )
            cons.connect(
                minus.getId(),
                LEFT,
                PARENT_ID,
                LEFT,
                UiUtils.dpToPx(7F)
            )
        }
        val plus = plusButton
        if (plus != null) {
            cons.connect(
                plus.getId(),
                TOP,
                PARENT_ID,
                TOP,
                UiUtils.dpToPx(7F)
            )
            cons.connect(
                plus.getId(),
                BOTTOM,
                PARENT_ID,
                BOTTOM,
                UiUtils.dpToPx(7F)
            )
            cons.connect(
                plus.getId(),
                RIGHT,
                PARENT_ID,
                RIGHT,
                UiUtils.dpToPx(7F)
            )
        }
        val value = valueText
        if (value != null) {
            cons.connect(
                value.getId(),
                TOP,
                PARENT_ID,
                TOP,
                UiUtils.dpToPx(7F)
            )
            cons.connect(
                value.getId(),
                BOTTOM,
                PARENT_ID,
                BOTTOM,
                UiUtils.dpToPx(7F)
            )
            // Tying the value to both buttons centers it in the gap between them; a missing button
            // leaves that side unconstrained.
            if (plus != null) cons.connect(
                value.getId(),
                RIGHT,
                plus.getId(),
                LEFT
            )
            if (minus != null) cons.connect(
                value.getId(),
                LEFT,
                minus.getId(),
                RIGHT
            )
        }
        cons.applyTo(container)
    }

    /**
     * Reads the theme once, so the colors stay as set until this is called again; the !! makes it
     * throw NullPointerException when ThemeManager returns no theme.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        background = UiUtils.createRoundedShape(
            0,
            theme!!.color_background_primary,
            UiUtils.sideTop
        )
        container?.setBackground(
            UiUtils.createStrokedRoundDrawable(
                Colors.rawWhite,
                theme.color_drawer_city,
                1f,
                22
            )
        )
        titleText?.setTextColor(theme.color_dark_blue_gray_text)
        valueText?.setTextColor(theme.color_medium_blue_gray_text)
        descriptionText?.setTextColor(theme.color_medium_blue_gray_text)
        divider?.setBackgroundColor(theme.color_divider_city)
    }

    /**
     * Adds the value text into container, not into this view, so container must already exist when
     * this runs.
     */
    fun createValueText(context: Context) {
        valueText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
        }
        valueText?.setLayoutParams(
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // DIP units keep the size at 20 regardless of the user's font scale, unlike SP.
        valueText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        valueText?.setTypeface(typeface)
        valueText?.setText("")
        valueText?.setSingleLine(true)
        valueText?.setEllipsize(TextUtils.TruncateAt.END)
        // Forced left-to-right so the number reads the same under a right-to-left layout.
        valueText?.setTextDirection(TEXT_DIRECTION_LTR)
        container?.addView(valueText)
    }

    fun createTitleText(context: Context) {
        titleText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
        }
        titleText?.setLayoutParams(
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        titleText?.setText(Strings.give_tip_to_driver)
        titleText?.setTypeface(typeface)
        addView(titleText)
    }

    /**
     * Only visibility and the shown text change; tipSelected, the limits and the buttons' enabled
     * state are untouched, so after showing, the text reads 0 whatever tipSelected holds.
     */
    fun setControlsVisible(visible: Boolean) {
        if (visible) {
            minusButton?.setVisibility(VISIBLE)
            plusButton?.setVisibility(VISIBLE)
            valueText?.setText("0")
        } else {
            plusButton?.setVisibility(GONE)
            minusButton?.setVisibility(GONE)
            valueText?.setText("")
        }
    }

    /**
     * Must run before the plus, minus and value creators, which add their views to container
     * through a safe call and would leave them unattached if it were still null. Those buttons
     * start GONE and become visible through the setControlsVisible(true) call at the end, which
     * also shows 0.
     */
    fun createContainer(context: Context) {
        container = ConstraintLayout(context).apply {
            id = ViewIds.generateId()
        }
        container?.setLayoutParams(
            ConstraintLayout.LayoutParams(
                UiUtils.dpToPx(164F), ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        addView(container)
        createPlusButton(context)
        createMinusButton(context)
        createValueText(context)
        applyBottomConstraints()
        setControlsVisible(true)
    }

    /**
     * Each limit is replaced only when its model field is non-null; otherwise the earlier value, 0
     * at first, remains. tipSelected is not changed here.
     */
    fun setData(model: TipModel) {
        this.model = model
        model.max?.let { maxTip = it.toInt() }
        model.min?.let { minTip = it.toInt() }
        model.step?.let { step = it.toInt() }
        minusButton?.setImageResource(DrawableIds.minusDisabled)
        minusButton?.setEnabled(false)
    }

    fun setListeners() {
        // The container consumes clicks without reacting to them
        container?.setOnClickListener { }
        // The check uses the value before the step is added. With tipSelected 8, step 5 and maxTip
        // 10, 13 is at least 10, so plus is disabled and min(13, 10) shows 10. Below that point
        // both buttons are enabled and given their enabled icons.
        plusButton?.setOnClickListener {
            if (model != null) {
                if (tipSelected + step >= maxTip) {
                    plusButton?.setImageResource(DrawableIds.plusDisabled)
                    plusButton?.setEnabled(false)
                } else {
                    plusButton?.setEnabled(true)
                    minusButton?.setEnabled(true)
                    plusButton?.setImageResource(DrawableIds.plusEnabled)
                    minusButton?.setImageResource(DrawableIds.minusEnabled)
                }
                tipSelected = minOf(tipSelected + step, maxTip)
                valueText?.setText(
                    java.lang.String.valueOf(
                        tipSelected
                    )
                )
            }
        }
        // Runs even without a model. It disables once the result reaches minTip: with tipSelected
        // 4, step 2 and minTip 2, the result 2 equals minTip, so minus is disabled and 2 is shown.
        minusButton?.setOnClickListener {
            if (tipSelected - step <= minTip) {
                minusButton?.setEnabled(false)
                minusButton?.setImageResource(DrawableIds.minusDisabled)
            } else {
                minusButton?.setEnabled(true)
                plusButton?.setEnabled(true)
                plusButton?.setImageResource(DrawableIds.plusEnabled)
                minusButton?.setImageResource(DrawableIds.minusEnabled)
            }
            // The floor is minTip, but a value already below minTip is kept rather than raised:
            // with tipSelected 0, step 1 and minTip 2, max(-1, min(2, 0)) leaves 0.
            tipSelected = maxOf(tipSelected - step, minOf(minTip, tipSelected))
            valueText?.setText(java.lang.String.valueOf(tipSelected))
        }
    }

    /**
     * One dp tall and as wide as its parent; its color is set later by applyTheme.
     */
    fun createDivider(context: Context) {
        divider = View(context).apply {
            id = ViewIds.generateId()
        }
        divider?.setLayoutParams(
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(1F)
            )
        )
        addView(divider)
    }

    /**
     * A 25dp square that starts GONE with the enabled icon; setData later swaps in the disabled
     * icon and disables it.
     */
    fun createMinusButton(context: Context) {
        minusButton = AppCompatImageView(context).apply {
            id = ViewIds.generateId()
        }
        minusButton?.setLayoutParams(
            LinearLayout.LayoutParams(
                UiUtils.dpToPx(25F), UiUtils.dpToPx(25F)
            )
        )
        minusButton?.setImageResource(DrawableIds.minusEnabled)
        minusButton?.setVisibility(GONE)
        container?.addView(minusButton)
    }

    /**
     * Same size and initial GONE state as the minus button; it keeps its enabled icon until a tap
     * reaches maxTip.
     */
    fun createPlusButton(context: Context) {
        plusButton = AppCompatImageView(context).apply {
            id = ViewIds.generateId()
        }
        plusButton?.setLayoutParams(
            LinearLayout.LayoutParams(
                UiUtils.dpToPx(25F), UiUtils.dpToPx(25F)
            )
        )
        plusButton?.setImageResource(DrawableIds.plusEnabled)
        plusButton?.setVisibility(GONE)
        container?.addView(plusButton)
    }

    /**
     * Declared before the init block, so all four already hold 0 when init runs; setData
     * overwrites the three limits.
     */
    private var minTip = 0
    private var maxTip = 0
    private var step = 0
    /**
     * Callers can read it, but only the plus and minus click handlers assign it.
     */
    var tipSelected = 0
        private set

    /**
     * Order matters here. The typeface is set before any text view is created, and the title and
     * container are added before applyTopConstraints runs. All children exist before applyTheme
     * and setListeners, which only reach views that are already created.
     */
    init {
        typeface = UiUtils.getTypeface(context)
        id = ViewIds.generateId()
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        createTitleText(context)
        createContainer(context)
        createDivider(context)
        applyTopConstraints()
        applyTheme()
        setListeners()
    }
}
