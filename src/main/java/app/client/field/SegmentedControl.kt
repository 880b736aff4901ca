/*
 * Draws a row of equal-width tappable labels on a rounded background, with a bordered indicator
 * that slides under the chosen one. setData sizes the segments from the display width and adds one
 * label per option plus the indicator. It then themes everything, lifts the labels above the
 * indicator and selects any default option. A tap selects by title: selectItem stores the matching
 * option, recolors the labels and animates the indicator's translationX to that segment's offset.
 * labels and values are parallel lists, so index i in one is the same option in the other.
 */
package app.client.field

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.client.requirement.model.ValueModel
import ids.ViewIds

class SegmentedControl(context: Context) : ConstraintLayout(context) {

    companion object {
        /**
         * Row height in dp; itemHeight holds it converted to pixels.
         */
        const val HEIGHT: Float = 42f
    }

    private var indicator: View? = null
    /**
     * Width shared by all segments: display width less 52 dp, split evenly by setData.
     */
    private var totalWidth: Int = UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(52f)
    /**
     * Stays 0 until setData divides totalWidth by the option count; addItem and addIndicator read
     * it, so they must run after that.
     */
    private var itemWidth: Int = 0
    private var itemHeight: Int = UiUtils.dpToPx(HEIGHT)
    private var selectedValue: ValueModel? = null

    /**
     * label i shows values[i].title; both lists are rebuilt by setData.
     */
    private var labels = ArrayList<TextView>()
    private var values = ArrayList<ValueModel>()

    private var itemCount: Int = 0
    private var selectedColor: Int = 0
    private var unselectedColor: Int = 0

    init {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, itemHeight)
        layoutParams = params
    }

    fun addItem(item: ValueModel, i: Int) {
        val itemView = TextView(context)
        itemView.id = ViewIds.generateId()
        val itemParams = LayoutParams(itemWidth, itemHeight)
        itemView.layoutParams = itemParams
        itemView.textSize = 12f
        itemView.gravity = Gravity.CENTER
        itemView.text = item.title
        addView(itemView)
        // Taps on an option without a title are ignored.
        itemView.setOnClickListener {
            item.title?.let { it1 ->
                selectItem(it1)
            }
        }
        labels.add(itemView)
        values.add(item)
        constrainItem(itemView, i)
    }

    fun addIndicator(context: Context) {
        indicator = View(context)
        indicator?.id = ViewIds.generateId()
        indicator?.layoutParams = LayoutParams(itemWidth, itemHeight)
        addView(indicator)
        constrainIndicator()
    }

    fun bringLabelsToFront() {
        clipChildren = true
        labels.forEach {
            it.bringToFront()
        }
    }

    /**
     * Does nothing for a null or empty list. Example: totalWidth 900 px and three options give
     * itemWidth 300, so segments start at 0, 300 and 600 px.
     */
    fun setData(list: List<ValueModel>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        itemCount = list.size
        labels = ArrayList()
        values = ArrayList()
        itemWidth = totalWidth / itemCount
        list.forEachIndexed { i, item ->
            addItem(item, i)
        }
        // The indicator is added after the labels, so it would draw over them until
        // bringLabelsToFront reorders the children.
        addIndicator(context = context)
        applyTheme()
        bringLabelsToFront()
        // Each option flagged default is selected in turn; with several, the last one with a
        // different title ends up selected.
        list.forEach { item ->
            if (item.default == true) {
                selectItem(item.title)
            }
        }

    }

    /**
     * The suppression covers the "translationX" property name passed as a string to
     * ObjectAnimator.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun selectItem(title: String?) {
        // Selecting the current title again, or null while nothing is selected, changes nothing
        // and starts no animation.
        if (title != selectedValue?.title) {
            var index = 0
            var indicatorX = 0f
            values.forEachIndexed { i, item ->
                if (item.title == title) {
                    // The offset is index times segment width, e.g. index 2 with width 300 gives
                    // 600; in direction 1 it is negated to -600, so the indicator moves the other
                    // way.
                    indicatorX = (i * itemWidth).toFloat()
                    if (UiUtils.getLayoutDirection() == 1) {
                        indicatorX = -indicatorX
                    }
                    index = i
                }
            }
            // If no title matches, index and indicatorX keep 0, so the first option is selected
            // and the indicator returns to the start.
            selectedValue = values[index]
            updateLabelColors()
            val indicatorAnimator = ObjectAnimator.ofFloat(indicator, "translationX", indicatorX)
            indicatorAnimator.duration = 220
            indicatorAnimator.start()
        }
    }

    /**
     * Matches by title, not position, so every label whose option shares the selected title gets
     * the selected color.
     */
    fun updateLabelColors() {
        values.forEachIndexed { index, valueModel ->
            if (selectedValue?.title == valueModel.title) {
                labels[index].setTextColor(selectedColor)
            } else {
                labels[index].setTextColor(unselectedColor)
            }
        }
    }

    // Places up to three segments side by side, each chained to the previous one
    fun constrainItem(itemView: TextView, i: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(itemView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(itemView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        if (i == 0) {
            constraintSet.connect(
                itemView.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        // With two options the second is pinned to the parent's other side; with three it is
        // chained after the first.
        if (i == 1) {
            if (itemCount == 2) {
                constraintSet.connect(
                    itemView.id,
                    UiUtils.getTextDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getTextDirectionFlag()
                )
            }
            if (itemCount == 3) {
                constraintSet.connect(
                    itemView.id,
                    UiUtils.getOppositeDirectionFlag(),
                    labels[0].id,
                    UiUtils.getTextDirectionFlag()
                )
            }
        }
        if (i == 2) {
            if (itemCount == 3)
                constraintSet.connect(
                    itemView.id,
                    UiUtils.getOppositeDirectionFlag(),
                    labels[1].id,
                    UiUtils.getTextDirectionFlag()
                )
        }
        constraintSet.applyTo(this)
    }

    /**
     * The indicator is pinned like the first segment, so translationX 0 puts it under the first
     * label and selectItem only shifts it.
     */
    fun constrainIndicator() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        indicator?.let {
            constraintSet.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        indicator?.let {
            constraintSet.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        indicator?.let {
            constraintSet.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        constraintSet.applyTo(this)
    }

    /**
     * Id of the chosen option, or null before any selection or when that option has no id.
     */
    fun getData(): Int? {
        return selectedValue?.id
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        selectedColor = theme.color_text_primary
        unselectedColor = theme.color_text_hint
        // Runs after addIndicator, so the indicator exists here, and before any selection, so
        // every label starts in the unselected color.
        background = UiUtils.createRoundedShape(12, theme.color_background_secondary, UiUtils.sideAll)
        updateLabelColors()
        indicator?.background = UiUtils.createStrokedRoundDrawable(
            theme.color_switch_view_background,
            theme.color_switch_view_main_background_border,
            2f,
            10
        )
    }
}
