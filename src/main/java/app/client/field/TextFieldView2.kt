/*
 * Builds a form row with a bold title, a description, a text input and a hidden divider stacked
 * vertically, and reports the input's value as a ResultModel keyed by the bound field's id. The
 * init block creates the children, lays them out with one ConstraintSet and colours the texts from
 * the current theme. setData binds the FieldModel and fills or hides the two texts without
 * touching the input. getData reads the input at call time and returns null until a model is bound
 * or while the input itself returns null.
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
import input.TextFieldView
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import util.ViewIds
import result.ResultModel

class TextFieldView2(context: Context) : BaseFieldView(context) {
    var titleView: TextView? = null
    var descriptionView: TextView? = null
    var inputField: TextFieldView? = null
    /**
     * Set in init before the text views are built, because their create methods read it.
     */
    lateinit var typeface: Typeface
    var model: FieldModel? = null
    var divider: View? = null

    /**
     * Kept below the property declarations so their null initializers run first and do not
     * overwrite the views created here. The steps follow a fixed order: typeface, then children,
     * then constraints (which clone only the children already added), then theme.
     */
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        typeface = UiUtils.getTypeface(context)
        createTitleView(context)
        createDescriptionView(context)
        createInputField(context, "")
        createDivider(context)
        applyConstraints()
        applyTheme()
    }

    /**
     * Returns a result only when a model is bound and inputField.getData() is non-null. Either one
     * missing gives null, so callers cannot tell the two cases apart.
     */
    override fun getData(): ResultModel? {
        val result = inputField?.getData()
        model?.let {
            if (result != null) {
                return ResultModel(it.id, result)
            }
        }
        return null
    }

    /**
     * Ignores the address, because this row is driven by typed input.
     */
    override fun setSelectedAddress(model: DataGetAddressModel?) {
    }

    fun createDescriptionView(context: Context) {
        descriptionView = TextView(context).apply {
            id = ViewIds.generateId()
        }
        descriptionView?.apply {
            // A width of 0 lets the two horizontal constraints decide the text width.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@TextFieldView2.typeface)
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) textDirection =
                TEXT_DIRECTION_LTR
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) textDirection =
                TEXT_DIRECTION_RTL
        }
        addView(descriptionView)
    }

    fun createDivider(context: Context) {
        divider = View(context).apply {
            id = ViewIds.generateId()
        }
        divider?.apply {
            layoutParams = LayoutParams(0, UiUtils.dpToPx(1f))
        }
        addView(divider)
        // Starts GONE and this class never shows it, so the input is the last visible child.
        divider?.visibility = View.GONE
    }

    /**
     * Stacks the title 20dp from the top, then the description, then the input, each pinned to
     * both parent edges, with the divider 4dp under the input. clone copies the children's current
     * params, so this must run after every addView.
     */
    fun applyConstraints() {
        val constraintSet = ConstraintSet().apply {
            clone(this@TextFieldView2)
        }

        titleView?.let { title ->
            constraintSet.connect(title.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(20f))
        }

        // The title and description keep 2dp from each side. The input below them has no side
        // margin.
        titleView?.let { title ->
            constraintSet.connect(
                title.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(2f)
            )
        }

        titleView?.let { title ->
            constraintSet.connect(
                title.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(2f)
            )
        }

        descriptionView?.let { desc ->
            titleView?.let { title ->
                constraintSet.connect(desc.id, ConstraintSet.TOP, title.id, ConstraintSet.BOTTOM)
            }
        }

        descriptionView?.let { desc ->
            constraintSet.connect(
                desc.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(2f)
            )
        }

        descriptionView?.let { desc ->
            constraintSet.connect(
                desc.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(2f)
            )
        }

        // The input hangs off the description. When setData hides the description,
        // ConstraintLayout collapses the GONE view to a zero-size point at the title's bottom, so
        // the input moves up under the title.
        inputField?.let { field ->
            descriptionView?.let { desc ->
                constraintSet.connect(field.id, ConstraintSet.TOP, desc.id, ConstraintSet.BOTTOM)
            }
        }

        inputField?.let { field ->
            constraintSet.connect(
                field.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }

        inputField?.let { field ->
            constraintSet.connect(
                field.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        divider?.let { div ->
            inputField?.let { field ->
                constraintSet.connect(
                    div.id,
                    ConstraintSet.TOP,
                    field.id,
                    ConstraintSet.BOTTOM, UiUtils.dpToPx(4f)
                )
            }
        }

        divider?.let { div ->
            constraintSet.connect(
                div.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }

        divider?.let { div ->
            constraintSet.connect(
                div.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        // Writes every connection back to the children's layout params together.
        constraintSet.applyTo(this)
    }

    fun applyTheme() {
        // Colours are read once, when init runs. The input field is left to its own styling.
        val theme = ThemeManager.getTheme()
        titleView?.setTextColor(theme.color_text_primary)
        descriptionView?.setTextColor(theme.color_text_secondary)
        divider?.setBackgroundColor(theme.color_divider)
    }

    fun createInputField(context: Context, text: String) {
        // The input is MATCH_PARENT wide and is also constrained to both parent edges in
        // applyConstraints.
        inputField = TextFieldView(context, text).apply {
            // The generated id lets ConstraintSet refer to this child.
            id = ViewIds.generateId()
        }
        inputField?.apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        addView(inputField)
    }

    fun createTitleView(context: Context) {
        titleView = TextView(context).apply {
            id = ViewIds.generateId()
        }
        titleView?.apply {
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@TextFieldView2.typeface, Typeface.BOLD)
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) textDirection =
                TEXT_DIRECTION_LTR
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) textDirection =
                TEXT_DIRECTION_RTL
        }
        addView(titleView)
    }

    fun setData(model: FieldModel) {
        this.model = model
        // The title is hidden when empty and shown again when a later call has a non-empty title.
        if (model.title.isNullOrEmpty()) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.text = model.title
            titleView?.visibility = View.VISIBLE
        }

        // The description follows the same empty-means-hidden rule. The input's text is left as it
        // was, so rebinding a row keeps whatever was typed.
        if (model.description.isNullOrEmpty()) {
            descriptionView?.visibility = View.GONE
        } else {
            descriptionView?.text = model.description
            descriptionView?.visibility = View.VISIBLE
        }
    }
}
