/*
 * Builds a form row with a bold title, a secondary description, a DatePickerView and a hidden
 * divider stacked vertically, and reports the picker's value as a ResultModel. The constructor
 * creates the children, wires them with one ConstraintSet and applies ThemeManager colours.
 * setData then stores the model and fills or hides the labels, and getData pairs the picker's
 * value with that model's id. All four children sit directly in this layout, with no inner
 * container.
 */
package app.client.field

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.model.DataGetAddressModel
import app.picker.DatePickerView
import app.ui.style.UiUtils.dpToPx
import app.ui.style.UiUtils.getLayoutDirection as getLayoutDirectionFlag
import app.ui.style.UiUtils.getOppositeDirectionFlag
import app.ui.style.UiUtils.getTextDirectionFlag
import app.ui.style.UiUtils.getTypeface
import ids.ViewIds
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import result.ResultModel

class PickerFieldView(context: Context) : BaseFieldView(context) {
    var titleView: TextView? = null
    var descriptionView: TextView? = null
    /**
     * Built once in the constructor with an empty starting value. Its getData output is the value
     * this row submits.
     */
    var addressPicker: DatePickerView? = null
    var divider: View? = null

    /**
     * Set by setData; while it is null, getData returns null regardless of the picker's state.
     */
    var model: FieldModel? = null
    var typeface: Typeface? =  null

    /**
     * Every child must be added before applyConstraints. That method only connects views that
     * already exist, so a later-added view would get no constraints.
     */
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        typeface = getTypeface(context)
        addTitle(context)
        addDescription(context)
        addPicker(context, "")
        addDivider(context)
        applyConstraints()
        applyTheme()
    }

    override fun setSelectedAddress(address: DataGetAddressModel?) {

    }

    /**
     * The result is built only when both a model is bound and the picker returns non-null data. If
     * either is missing, the initial null is returned unchanged.
     */
    override fun getData(): ResultModel? {
        var result: ResultModel? = null
        model?.also { model ->
            addressPicker?.also {
                it.getData()?.also {
                    result = ResultModel(model.id, it)
                }
            }
        }
        return result
    }

    fun addPicker(context: Context, value: String) {
        addressPicker = DatePickerView(context, value).apply {
            id = ViewIds.generateId()
            // Unlike the labels, the picker asks for full width. Its side constraints below still
            // anchor it to both edges.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        addView(addressPicker)
    }

    fun addDescription(context: Context) {
        descriptionView = TextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            this.typeface = this@PickerFieldView.typeface
        }
        // Both checks pin the description's text direction to the layout direction. Any other
        // value leaves the default in place.
        if (getLayoutDirectionFlag() == LAYOUT_DIRECTION_LTR) {
            descriptionView?.textDirection = TEXT_DIRECTION_LTR
        }
        if (getLayoutDirectionFlag() == LAYOUT_DIRECTION_RTL) {
            descriptionView?.textDirection = TEXT_DIRECTION_RTL
        }
        addView(descriptionView)
    }

    /**
     * The divider is a 1dp line that starts GONE. Nothing in this class makes it visible.
     */
    fun addDivider(context: Context) {
        divider = View(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(0, dpToPx(1f))
            visibility = GONE
        }
        addView(divider)
    }

    fun applyConstraints() {
        // Cloning requires every child to carry an id, which each add method assigns when it
        // creates its view. Null views are skipped block by block.
        val constraintSet = ConstraintSet().apply {
            clone(this@PickerFieldView)
        }

        // The title gets the row's only top margin, 20dp, plus 2dp insets on both sides.
        titleView?.also {
            constraintSet.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                dpToPx(20f)
            )
            constraintSet.connect(
                it.id,
                getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getOppositeDirectionFlag(),
                dpToPx(2f)
            )
            constraintSet.connect(
                it.id,
                getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getTextDirectionFlag(),
                dpToPx(2f)
            )
        }

        // The description sits directly below the title. When the title is GONE, ConstraintLayout
        // collapses it, so the description rises to the top margin.
        descriptionView?.also { description ->
            titleView?.also {
                constraintSet.connect(
                    description.id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM
                )
            }
            constraintSet.connect(
                description.id,
                getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getOppositeDirectionFlag(),
                dpToPx(2f)
            )
            constraintSet.connect(
                description.id,
                getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getTextDirectionFlag(),
            )
        }

        // The picker follows the description with no gap and is anchored to both sides of this
        // layout.
        addressPicker?.also { addressPicker ->
            descriptionView?.also {
                constraintSet.connect(
                    addressPicker.id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM
                )
            }
            constraintSet.connect(
                addressPicker.id,
                getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getOppositeDirectionFlag()
            )
            constraintSet.connect(
                addressPicker.id,
                getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getTextDirectionFlag()
            )
        }

        // The divider sits 4dp below the picker and spans the full width.
        divider?.also { divider ->
            addressPicker?.also {
                constraintSet.connect(
                    divider.id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM,
                    dpToPx(4f)
                )
            }
            constraintSet.connect(
                divider.id,
                getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getOppositeDirectionFlag()
            )

            constraintSet.connect(
                divider.id,
                getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getTextDirectionFlag()
            )
        }

        // Writes the collected constraints back onto this layout; nothing moves before this call.
        constraintSet.applyTo(this)
    }

    /**
     * Only the labels and divider are coloured here; the picker's appearance is left to the picker
     * itself.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        titleView?.setTextColor(theme.color_text_primary)
        descriptionView?.setTextColor(theme.color_text_secondary)
        divider?.setBackgroundColor(theme.color_divider)
    }

    /**
     * Visibility is reset to VISIBLE before the empty check, so a label hidden by an earlier model
     * reappears when the new one has text. The picker's value is not touched.
     */
    fun setData(model: FieldModel) {
        this.model = model
        model.title.also {
            titleView?.visibility = VISIBLE
            if (it.isNullOrEmpty()) titleView?.visibility = GONE
            else titleView?.text = model.title
        }
        model.description.also {
            descriptionView?.visibility = VISIBLE
            if (it.isNullOrEmpty()) descriptionView?.visibility = GONE
            else descriptionView?.text = model.description
        }
    }

    /**
     * The title shares the description's size and typeface but in bold, and only its direction
     * follows the layout flag.
     */
    fun addTitle(context: Context) {
        titleView = TextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@PickerFieldView.typeface, Typeface.BOLD)
        }
        if (getLayoutDirectionFlag() == LAYOUT_DIRECTION_LTR) {
            titleView?.textDirection = TEXT_DIRECTION_LTR
        }
        if (getLayoutDirectionFlag() == LAYOUT_DIRECTION_RTL) {
            titleView?.textDirection = TEXT_DIRECTION_RTL
        }
        addView(titleView)
    }
}
