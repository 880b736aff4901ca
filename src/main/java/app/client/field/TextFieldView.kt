/*
 * Shows a form field answered on a SegmentedControl: a bold title, a description, the segment row
 * and a hidden divider, stacked by one ConstraintSet. init builds the views, constrains them once
 * all are attached, then applies theme colors. setData sets or hides the title and description and
 * hands the option list to the control, which builds its own segments and default selection.
 * getData pairs the field id with the id of the selected segment's option.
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
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import result.ResultModel
import ids.ViewIds

class TextFieldView(context: Context) : BaseFieldView(context) {

    /**
     * Kept by setData; getData needs its id.
     */
    private var fieldModel: FieldModel? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var segmentedControl: SegmentedControl? = null
    private var divider: View? = null
    private var typeface: Typeface? = null

    init {
        val constraintParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams = constraintParams
        typeface = UiUtils.getTypeface(context)
        // Order matters: constrainViews clones only children already added, and applyTheme colors
        // views that must already exist.
        addTitleView(context)
        addDescriptionView(context)
        addSegmentedControl(context)
        addDivider(context)
        constrainViews()
        applyTheme()
    }

    private fun addTitleView(context: Context) {
        titleView = TextView(context)
        titleView?.id = ViewIds.generateId()
        val params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        titleView?.layoutParams = params
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        titleView?.setTypeface(typeface, Typeface.BOLD)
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

    /**
     * No layout params are set here: SegmentedControl's own init gives it full width and its fixed
     * height, and addView keeps those params.
     */
    private fun addSegmentedControl(context: Context) {
        segmentedControl = SegmentedControl(context)
        segmentedControl?.id = ViewIds.generateId()
        addView(segmentedControl)
    }

    private fun addDivider(context: Context) {
        divider = View(context)
        divider?.id = ViewIds.generateId()
        val dividerParams = LayoutParams(0, UiUtils.dpToPx(1f))
        divider?.layoutParams = dividerParams
        addView(divider)
        // Hidden from the start and never shown here, though constrainViews still places it under
        // the segment row.
        divider?.visibility = View.GONE
    }

    /**
     * Each call replaces the texts; the options go straight to the segment row, which ignores a
     * null or empty list.
     */
    fun setData(fieldModel: FieldModel) {
        this.fieldModel = fieldModel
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
        // Segments and any default selection are built inside SegmentedControl.setData, sized from
        // the display width rather than this view's width.
        segmentedControl?.setData(fieldModel.values)
    }

    /**
     * Address input is ignored by this field.
     */
    override fun setSelectedAddress(address: DataGetAddressModel?) {

    }

    /**
     * Vertical chain: title 20 dp below the parent top, description under it, segment row 8 dp
     * lower, divider 16 dp under the row. Each view is tied to the parent on both direction-flag
     * sides.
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
        // The title's width is 0, meaning match constraints, so these two side links set its
        // width.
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
        // A GONE title counts as zero-sized with zero margins, so the description then starts at
        // the parent top.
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
        // The row hangs from the description; if both texts are hidden, it sits 8 dp below the
        // parent top.
        segmentedControl?.let {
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
        segmentedControl?.let {
            constraintSet.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        segmentedControl?.let {
            constraintSet.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        divider?.let { d ->
            segmentedControl?.let {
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
        // applyTo pushes the connections onto the children; until then none of them apply.
        constraintSet.applyTo(this)
    }

    /**
     * Null until setData runs or a segment is selected; otherwise it holds the field id and the
     * option id, e.g. ResultModel(5, 12).
     */
    override fun getData(): ResultModel? {
        fieldModel?.let {
            segmentedControl?.getData()?.let { it1 ->
                return ResultModel(it.id, it1)
            }
        }
        return null
    }


    /**
     * Segment colors are not set here; SegmentedControl applies its own theme inside its setData.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary)
        titleView?.setTextColor(theme.color_text_primary)
        descriptionView?.setTextColor(theme.color_text_secondary)
        divider?.setBackgroundColor(theme.color_divider)
    }
}
