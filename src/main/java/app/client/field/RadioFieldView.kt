/*
 * Shows one single-choice form field: a bold title, a description, a rounded scroll box with one
 * radio button per option, and a hidden divider, stacked top to bottom by a ConstraintSet. The
 * init block builds the views in a fixed order, constrains them once all are attached, then
 * applies theme colors. setData fills in the texts and hides an empty title or description. It
 * also appends option buttons while copying the options into values in the same order. getData
 * uses the checked button's child index in the group to find its option, and returns a ResultModel
 * of the field id and that option's id.
 */
package app.client.field

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import app.locale.ThemeManager
import app.model.DataGetAddressModel
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import co.garriren.city.transportation.presentation.client.requirement.model.ValueModel
import result.ResultModel
import ids.ViewIds

class RadioFieldView(context: Context) : BaseFieldView(context) {

    private var fieldModel: FieldModel? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var scrollView: NestedScrollView? = null
    private var radioGroup: RadioGroup? = null
    private var sampleButton: RadioButton? = null
    private var divider: View? = null
    /**
     * Mirrors the option buttons of radioGroup one to one: entry i belongs to child i, which is
     * how getData finds the chosen option's id.
     */
    private val values: ArrayList<ValueModel> = ArrayList()
    private var typeface: Typeface? = null
    /**
     * Option label color, filled by applyTheme and read by setData for every new button.
     */
    private var textColor: Int = 0
    /**
     * Pixel height counted for one option, set by initSampleButton and multiplied by addScrollView
     * to size the box.
     */
    private var optionHeight: Int = 0

    init {
        val constraintParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams = constraintParams
        typeface = UiUtils.getTypeface(context)
        // initSampleButton has to run before addScrollView, because the scroll box height is
        // derived from optionHeight.
        initSampleButton(context)
        addTitleView(context)
        addDescriptionView(context)
        addScrollView(context)
        // addRadioGroup puts the group inside scrollView, so the scroll view must already exist.
        addRadioGroup(context)
        addDivider(context)
        // constrainViews clones the current children into a ConstraintSet, so it runs only after
        // every view is attached.
        constrainViews()
        applyTheme()
    }

    // A detached button, measured only to size the scroll view to three options
    private fun initSampleButton(context: Context) {
        sampleButton = RadioButton(context)
        sampleButton?.let {
            it.id = ViewIds.generateId()
            it.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            it.text = "temp"
            it.setPadding(0, UiUtils.dpToPx(4f), 0, UiUtils.dpToPx(4f))
            it.isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.END
            it.typeface = typeface
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            it.setTextColor(textColor)
            it.isChecked = true
            // Subtracting 4 dp gives the per-option height; addScrollView adds a single 4 dp back
            // for the box as a whole.
            optionHeight = it.measuredHeight - UiUtils.dpToPx(4f)
        }
    }

    private fun addTitleView(context: Context) {
        titleView = TextView(context)
        titleView?.id = ViewIds.generateId()
        val params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        titleView?.layoutParams = params
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        titleView?.setTypeface(typeface, Typeface.BOLD)
        // Direction value 0 gives left-to-right text and 1 right-to-left; any other value leaves
        // the TextView default.
        if (UiUtils.getLayoutDirection() == 0) {
            titleView?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == 1) {
            titleView?.textDirection = View.TEXT_DIRECTION_RTL
        }
        addView(titleView)
    }

    private fun addDescriptionView(context: Context) {
        descriptionView = TextView(context)
        descriptionView?.id = ViewIds.generateId()
        val params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        descriptionView?.layoutParams = params
        descriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        descriptionView?.setTypeface(typeface)
        if (UiUtils.getLayoutDirection() == 0) {
            descriptionView?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == 1) {
            descriptionView?.textDirection = View.TEXT_DIRECTION_RTL
        }
        addView(descriptionView)
    }

    private fun addScrollView(context: Context) {
        scrollView = NestedScrollView(context)
        scrollView?.id = ViewIds.generateId()
        // Room for three options plus 4 dp: with optionHeight 100 px and 4 dp equal to 8 px, the
        // box is 308 px tall and further options scroll.
        val scrollViewHeight = (optionHeight * 3) + UiUtils.dpToPx(4f)
        val params =
            LayoutParams(LayoutParams.MATCH_PARENT, scrollViewHeight)
        scrollView?.layoutParams = params
        scrollView?.overScrollMode = View.OVER_SCROLL_NEVER
        val padding = UiUtils.dpToPx(4f)
        scrollView?.setPadding(padding, padding, padding, padding)
        addView(scrollView)
    }

    private fun addRadioGroup(context: Context) {
        radioGroup = RadioGroup(context)
        radioGroup?.id = ViewIds.generateId()
        val radioParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        radioGroup?.layoutParams = radioParams
        radioGroup?.gravity = Gravity.CENTER_HORIZONTAL
        // The group lives inside scrollView rather than this layout, so constrainViews positions
        // only the scroll view and the group scrolls within it.
        scrollView?.addView(radioGroup)
    }


    private fun addDivider(context: Context) {
        divider = View(context)
        divider?.id = ViewIds.generateId()
        val dividerParams = LayoutParams(0, UiUtils.dpToPx(1f))
        divider?.layoutParams = dividerParams
        addView(divider)
        // The divider starts hidden and nothing in this class shows it, though constrainViews
        // still places it below the scroll box.
        divider?.visibility = View.GONE
    }

    /**
     * Each call replaces title and description and appends the given options to both values and
     * radioGroup, keeping their indexes aligned.
     */
    fun setData(fieldModel: FieldModel) {
        this.fieldModel = fieldModel
        // A null or empty title is hidden with GONE so it takes no space; constrainViews shows how
        // the description then moves up.
        if (fieldModel.title.isNullOrEmpty()) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.text = fieldModel.title
            titleView?.visibility = View.VISIBLE
        }
        if (fieldModel.description.isNullOrEmpty()) {
            descriptionView?.visibility = View.GONE
        } else {
            descriptionView?.text = fieldModel.description
            descriptionView?.visibility = View.VISIBLE
        }
        val list: List<ValueModel>? = fieldModel.values
        if (!list.isNullOrEmpty()) {
            // values grows before the buttons are added, in the same order, so child index i and
            // values[i] refer to the same option.
            values.addAll(list)
            list.forEach { valueModel ->
                val button = RadioButton(context)
                val radioParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                button.layoutParams = radioParams
                button.isSingleLine = true
                button.ellipsize = TextUtils.TruncateAt.END
                button.typeface = typeface
                // This setter takes sp, so 14 here matches the explicit COMPLEX_UNIT_SP size of
                // the title and description.
                button.textSize = 14f
                button.setTextColor(textColor)
                button.setPadding(0, UiUtils.dpToPx(4f), 0, UiUtils.dpToPx(4f))
                button.text = valueModel.title
                radioGroup?.addView(button)
            }
        }
    }

    /**
     * Radio fields take no address input, so this override does nothing.
     */
    override fun setSelectedAddress(address: DataGetAddressModel?) {

    }

    /**
     * Builds one vertical chain: title 20 dp below the parent top, description right under the
     * title, scroll box 8 dp lower, divider 16 dp under the box. Each view is also tied to the
     * parent on both sides given by the UiUtils direction flags.
     */
    private fun constrainViews() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        titleView?.let {
            constraintSet.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(20f)
            )
        }
        // The title's width is 0, which means match constraints, so linking both flag sides to the
        // parent makes it span the space between them.
        titleView?.let {
            constraintSet.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        titleView?.let {
            constraintSet.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        // If setData hides the title, ConstraintLayout treats the gone view as zero-sized with
        // zero margins, so the description moves up to the parent top.
        descriptionView?.let { d ->
            titleView?.let {
                constraintSet.connect(
                    d.id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM
                )
            }
        }
        descriptionView?.let { d ->
            constraintSet.connect(
                d.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        descriptionView?.let { d ->
            constraintSet.connect(
                d.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        scrollView?.let {
            descriptionView?.let { d ->
                constraintSet.connect(
                    it.id,
                    ConstraintSet.TOP,
                    d.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(8f)
                )
            }
        }
        scrollView?.let {
            constraintSet.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        scrollView?.let {
            constraintSet.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        divider?.let { d ->
            scrollView?.let {
                constraintSet.connect(
                    d.id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(16f)
                )
            }
        }
        divider?.let { d ->
            constraintSet.connect(
                d.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        divider?.let { d ->
            constraintSet.connect(
                d.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        // applyTo writes the collected connections back onto the children; without it none of them
        // take effect.
        constraintSet.applyTo(this)
    }

    /**
     * Returns null when nothing is checked, when setData has not been called, or when the chosen
     * option has no id.
     */
    override fun getData(): ResultModel? {
        // RadioGroup reports -1 while no button is checked.
        val checkedId = radioGroup?.checkedRadioButtonId ?: -1
        if (checkedId != -1) {
            val radioButton = radioGroup?.findViewById<RadioButton>(checkedId)
            // The child position indexes into values; it matches only because setData adds values
            // and buttons in the same order.
            val index = radioGroup?.indexOfChild(radioButton) ?: -1
            fieldModel?.let {
                // Pairs the field's id with the option's id, e.g. field id 7 and a third option
                // with id 42 give ResultModel(7, 42).
                values[index].id?.let { it2 ->
                    return ResultModel(it.id, it2)
                }
            }
        }
        return null
    }

    /**
     * Colors come from the ThemeManager theme read at construction; the scroll box gets a rounded
     * shape built with radius argument 8 on all sides.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary)
        titleView?.setTextColor(theme.color_text_primary)
        descriptionView?.setTextColor(theme.color_text_secondary)
        // textColor is only stored here; buttons pick it up when setData creates them.
        textColor = theme.color_text_primary
        scrollView?.background = UiUtils.createRoundedShape(8, theme.color_background_secondary, UiUtils.sideAll)
        divider?.setBackgroundColor(theme.color_divider)
    }
}
