/*
 * Builds a form field with a title, an optional description and a scrollable list of check boxes,
 * and reports the ids of the checked options. The constructor first measures a template check box
 * that is never attached, because initScrollView sizes the scroll area from that row height. It
 * then creates the scroll view before the LinearLayout placed inside it. setData rebuilds the
 * check boxes and a parallel list of ValueModel entries from the FieldModel, and getData walks
 * both lists by index to collect ids. applyTheme stores the text colour that setData later gives
 * each new check box.
 */
package app.client.field

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import app.locale.ThemeManager
import app.model.DataGetAddressModel
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import co.garriren.city.transportation.presentation.client.requirement.model.ValueModel
import ids.ViewIds
import result.ResultModel

class MultiChoiceFieldView(context: Context) : BaseFieldView(context) {

    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var scrollView: NestedScrollView? = null
    private var optionsContainer: LinearLayout? = null
    private var templateCheckBox: CheckBox? = null
    private var divider: View? = null
    private var model: FieldModel? = null
    /**
     * Stays 0 until applyTheme assigns the theme colour, so the template is measured with colour
     * 0; colour does not change its measured size.
     */
    private var textColor: Int = 0
    /**
     * Height of one option row in pixels, computed once in measureTemplateCheckBox and read by
     * initScrollView.
     */
    private var itemHeight: Int = 0

    /**
     * setData always appends to checkBoxes and values together, so index i in one matches index i
     * in the other; getData relies on this.
     */
    private var checkBoxes = arrayListOf<CheckBox>()
    private var values = arrayListOf<ValueModel>()
    /**
     * getData rebuilds this list on every call instead of updating it on each click.
     */
    private var selectedIds = arrayListOf<Int>()

    private var typeface: Typeface? = null

    init {
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        typeface = UiUtils.getTypeface(context)

        // This must run before initScrollView, which reads itemHeight.
        measureTemplateCheckBox(context = context)
        initTitleView(context = context)
        initDescriptionView(context = context)
        initScrollView(context = context)
        // This must come after initScrollView, because it adds the container into scrollView with
        // a non-null assertion.
        initOptionsContainer(context = context)
        initDivider(context = context)
        applyConstraints()

        applyTheme()
    }

    override fun getData(): ResultModel? {
        selectedIds = arrayListOf()
        // Checked options whose id is null are skipped, and the rest are converted with toInt().
        // Example: with three options where the first and third are checked and have ids 5 and 9,
        // selectedIds becomes [5, 9].
        for (i in 0 until checkBoxes.size) {
            if (checkBoxes[i].isChecked) {
                values[i].id?.let { selectedIds.add(it.toInt()) }
            }
        }

        // Null means there is no model or nothing is checked, so an untouched field gives no
        // result.
        if (model != null && selectedIds.isNotEmpty()) {
            return ResultModel(model!!.id, selectedIds)
        }

        return null
    }

    private fun initTitleView(context: Context) {
        titleView = TextView(context).apply {
            id = ViewIds.generateViewId()
        }

        titleView?.layoutParams = LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT
        )

        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleView?.setTypeface(typeface, Typeface.BOLD)
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) titleView?.setTextDirection(
            View.TEXT_DIRECTION_LTR
        )
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) titleView?.setTextDirection(
            View.TEXT_DIRECTION_RTL
        )

        addView(titleView)
    }

    private fun initDescriptionView(context: Context) {
        descriptionView = TextView(context).apply {
            id = ViewIds.generateViewId()
        }

        descriptionView?.layoutParams = LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT
        )

        descriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        descriptionView?.setTypeface(typeface)
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) descriptionView?.setTextDirection(
            View.TEXT_DIRECTION_LTR
        )
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) descriptionView?.setTextDirection(
            View.TEXT_DIRECTION_RTL
        )

        addView(descriptionView)
    }

    // Measures an off-screen check box to find the height of one option row
    private fun measureTemplateCheckBox(context: Context) {
        templateCheckBox = CheckBox(context).apply {
            id = ViewIds.generateViewId()
        }

        templateCheckBox?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        templateCheckBox?.isSingleLine = true
        templateCheckBox?.ellipsize = TextUtils.TruncateAt.END
        templateCheckBox?.text = "temp"
        templateCheckBox?.setTypeface(typeface)
        templateCheckBox?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        templateCheckBox?.setTextColor(textColor)
        templateCheckBox?.isChecked = true
        templateCheckBox?.setPadding(0, UiUtils.dpToPx(4f), 0, UiUtils.dpToPx(4f))
        // Both specs are 0, which means UNSPECIFIED with no size limit. measuredHeight comes from
        // this call, so it runs after the text, padding and other settings above.
        templateCheckBox?.measure(0, 0)
        // Worked example: if measuredHeight is 48px on a screen where dpToPx(4f) gives 8px,
        // itemHeight is 40px, and initScrollView then makes the scroll area 40 * 3 + 8 = 128px
        // tall.
        itemHeight = (templateCheckBox?.measuredHeight ?: 0) - UiUtils.dpToPx(4f)
    }

    private fun initOptionsContainer(context: Context) {
        optionsContainer = LinearLayout(context).apply {
            id = ViewIds.generateViewId()
        }

        optionsContainer!!.layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )

        optionsContainer!!.orientation = LinearLayout.VERTICAL
        optionsContainer!!.setPadding(0, UiUtils.dpToPx(4f), 0, UiUtils.dpToPx(4f))

        scrollView!!.addView(optionsContainer)
    }

    private fun initScrollView(context: Context) {
        scrollView = NestedScrollView(context).apply {
            id = ViewIds.generateViewId()
        }

        // Tall enough to show three options at once
        val scrollHeight = itemHeight * 3 + UiUtils.dpToPx(4f)
        // The height is fixed in pixels by that formula: lists longer than three rows scroll, and
        // shorter lists leave empty space inside the rounded box.
        scrollView!!.layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                scrollHeight
            )

        // Turns off the edge effect shown when the list is dragged past either end.
        scrollView!!.overScrollMode = OVER_SCROLL_NEVER

        scrollView!!.setPadding(
            UiUtils.dpToPx(4f),
            UiUtils.dpToPx(4f),
            UiUtils.dpToPx(4f),
            UiUtils.dpToPx(4f)
        )

        addView(scrollView)

    }

    private fun initDivider(context: Context) {
        divider = View(context).apply {
            id = ViewIds.generateViewId()
        }

        divider?.layoutParams = LayoutParams(
            0,
            UiUtils.dpToPx(1f)
        )

        addView(divider)

        divider?.visibility = View.GONE
    }

    fun setData(model: FieldModel) {
        // New lists and an emptied container drop the previous options and their checked state, so
        // every setData call starts with nothing selected.
        checkBoxes = arrayListOf()
        values = arrayListOf()
        optionsContainer?.removeAllViews()

        this.model = model

        titleView?.visibility = View.VISIBLE
        if (model.title.isNullOrEmpty()) titleView?.visibility =
            View.GONE else titleView?.text = model.title

        descriptionView?.visibility = View.VISIBLE
        if (model.description.isNullOrEmpty()) descriptionView?.visibility =
            View.GONE else descriptionView?.text = model.description

        // With no values the field shows only its texts, and getData will return null.
        if (model.values.isNullOrEmpty()) return

        checkBoxes.clear()
        values.clear()
        // Each value adds one check box to the container and to checkBoxes, and adds itself to
        // values, so both lists keep the same length and order.
        for (value in model.values!!) {
            val checkBox = CheckBox(context)

            checkBox.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            checkBox.isSingleLine = true
            checkBox.ellipsize = TextUtils.TruncateAt.END
            checkBox.setTypeface(typeface)
            // The one-argument setTextSize takes scaled pixels (sp), while the template measured
            // for itemHeight used dip.
            checkBox.setTextSize(14f)
            // Uses the colour stored by applyTheme, which the constructor has already run.
            checkBox.setTextColor(textColor)
            checkBox.setPadding(0, UiUtils.dpToPx(4f), 0, UiUtils.dpToPx(4f))
            checkBox.text = value.title

            optionsContainer?.addView(checkBox)
            checkBoxes.add(checkBox)
            values.add(value)
        }
    }

    /**
     * Only the four direct children are constrained; the options container sits inside scrollView,
     * which lays it out. The chain runs title (20dp from the top), description directly below,
     * scroll view 8dp below that, then divider 16dp lower, and each is pinned to both sides
     * through the direction flags. Cloning needs all four views to be added already.
     */
    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        with(titleView) {
            constraintSet.connect(
                this!!.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(20f)
            )

            constraintSet.connect(
                this.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                this.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        with(descriptionView) {
            constraintSet.connect(
                this!!.id,
                ConstraintSet.TOP,
                titleView!!.id,
                ConstraintSet.BOTTOM
            )

            constraintSet.connect(
                this.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                this.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        with(scrollView) {
            constraintSet.connect(
                this!!.id,
                ConstraintSet.TOP,
                descriptionView!!.id,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(8f)
            )

            constraintSet.connect(
                this.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                this.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        with(divider) {
            constraintSet.connect(
                this!!.id,
                ConstraintSet.TOP,
                scrollView!!.id,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(16f)
            )

            constraintSet.connect(
                this.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                this.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        constraintSet.applyTo(this)
    }

    /**
     * Left empty: this field has no address, so any address passed in is dropped.
     */
    override fun setSelectedAddress(s: DataGetAddressModel?) {
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        // The whole field gets the primary background colour, and the scroll view below gets a
        // rounded box in the secondary colour with corner value 8.
        setBackgroundColor(theme.color_background_primary)
        titleView?.setTextColor(theme.color_text_primary)
        descriptionView?.setTextColor(theme.color_text_secondary)
        textColor = theme.color_text_primary

        scrollView?.background = UiUtils.createRoundedShape(
            8,
            theme.color_background_secondary,
            UiUtils.sideAll
        )

        divider?.setBackgroundColor(theme.color_divider)
    }
}
