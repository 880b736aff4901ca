/*
 * Builds a form row with a bold title, a secondary description, a rounded input box and a hidden
 * divider, and reports the typed text as a ResultModel. The input box holds an EditText and an
 * optional unit label. The constructor creates the views in a fixed order, lays out the input
 * box's children with one ConstraintSet and the outer stack with a second, then colours everything
 * from ThemeManager. bindField later fills the labels, hides empty ones and picks the input
 * behaviour from a type string. getData pairs the current text with the bound model's id.
 */
package app.client.field

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.model.DataGetAddressModel
import app.ui.style.UiUtils.createRoundedShape
import app.ui.style.UiUtils.dpToPx
import app.ui.style.UiUtils.getLayoutDirection as getLayoutDirectionFlag
import app.ui.style.UiUtils.getOppositeDirectionFlag
import app.ui.style.UiUtils.getTextDirectionFlag
import app.ui.style.UiUtils.getTypeface
import app.ui.style.UiUtils.sideAll
import ids.ViewIds
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import result.ResultModel

class EditFieldView(context: Context) : BaseFieldView(context) {

    /**
     * The title, description, container and divider are direct children of this view; editText and
     * unitView are children of container, so they are constrained against the container, not
     * against this view.
     */
    var titleView: TextView? = null
    var descriptionView: TextView? = null
    var container: ConstraintLayout? = null
    var editText: EditText? = null
    var unitView: TextView? = null
    var divider: View? = null

    /**
     * Set only by bindField; until then getData returns null whatever has been typed.
     */
    var model: FieldModel? = null
    /**
     * Resolved once in init before any child is built, because the add methods read it while
     * creating their text views.
     */
    var typeface: Typeface? =  null

    /**
     * Order matters: addContainer must run before addEditText and addUnit, which add their views
     * into container through a safe call and would silently drop them if it were still null. Both
     * constraint passes must follow every add call, because they only connect views that already
     * exist.
     */
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        typeface = getTypeface(context)
        addTitle(context)
        addDescription(context)
        addContainer(context)
        addEditText(context)
        addUnit(context)
        addDivider(context)
        // The inner row is laid out first, against the container itself. The outer pass then only
        // needs to place the container as a single block.
        constrainInputRow()
        applyConstraints()
        applyTheme()
    }

    override fun setSelectedAddress(address: DataGetAddressModel?) {

    }

    /**
     * Empty text yields null, as does a missing model, so blank inputs are left out of the
     * collected results. For example, text "12" bound to a model with id 7 gives ResultModel(7,
     * "12").
     */
    override fun getData(): ResultModel? {
        val value = editText?.text.toString()
        return model?.let {
            if (value.isNotEmpty()) ResultModel(it.id, value)
            else null
        }
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        titleView?.setTextColor(theme.color_text_primary)
        descriptionView?.setTextColor(theme.color_text_secondary)
        editText?.setHintTextColor(theme.color_text_hint)
        editText?.setTextColor(theme.color_text_primary)
        unitView?.setTextColor(theme.color_text_primary)
        // The 10 passed with sideAll rounds every corner of the input box. The EditText's own
        // background is cleared in addEditText, so this shape is the only visible frame.
        container?.background = createRoundedShape(10, theme.color_input_background, sideAll)
        divider?.setBackgroundColor(theme.color_divider)
    }

    fun addTitle(context: Context) {
        titleView = TextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@EditFieldView.typeface, Typeface.BOLD)
        }
        // Both checks pin the title's text direction to the layout direction. If neither value
        // matches, the default direction is kept.
        if (getLayoutDirectionFlag() == LAYOUT_DIRECTION_LTR) {
            titleView?.textDirection = TEXT_DIRECTION_LTR
        }
        if (getLayoutDirectionFlag() == LAYOUT_DIRECTION_RTL) {
            titleView?.textDirection = TEXT_DIRECTION_RTL
        }
        addView(titleView)
    }

    fun addDescription(context: Context) {
        descriptionView = TextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            this.typeface = this@EditFieldView.typeface
        }
        if (getLayoutDirectionFlag() == LAYOUT_DIRECTION_LTR) {
            descriptionView?.textDirection = TEXT_DIRECTION_LTR
        }
        if (getLayoutDirectionFlag() == LAYOUT_DIRECTION_RTL) {
            descriptionView?.textDirection = TEXT_DIRECTION_RTL
        }
        addView(descriptionView)
    }

    /**
     * The divider is one pixel-converted dp tall and starts GONE. Nothing in this class makes it
     * visible.
     */
    fun addDivider(context: Context) {
        divider = View(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(0, dpToPx(1f))
            visibility = GONE
        }
        addView(divider)
    }

    /**
     * Width 0 lets the inner constraints stretch the field from the container's edge up to the
     * unit label.
     */
    fun addEditText(context: Context) {
        editText = EditText(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            this.typeface = this@EditFieldView.typeface
            gravity = Gravity.CENTER_HORIZONTAL
            // Clearing the background removes the default underline so the field blends into the
            // rounded container.
            background = null
            // This flag asks the keyboard not to show an enter action for this field.
            imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
        }
        container?.addView(editText)
    }

    fun addContainer(context: Context) {
        container = ConstraintLayout(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        }
        addView(container)
    }

    /**
     * Uses ConstraintLayout.LayoutParams explicitly because the label's parent is the inner
     * container, and wrap_content keeps it only as wide as its text.
     */
    fun addUnit(context: Context) {
        unitView = TextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
        container?.addView(unitView)
    }

    /**
     * Cloning first keeps any existing constraints on this layout. Each block below is skipped if
     * its view is null. The stack runs title, then description (no gap), then container (10dp),
     * then divider (4dp). Each spans both horizontal sides via the direction helpers.
     */
    fun applyConstraints() {
        val constraintSet = ConstraintSet().apply {
            clone(this@EditFieldView)
        }

        // The 20dp top margin is the only space above the whole field. The 2dp side margins keep
        // the title just inside both edges.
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

        // The description hangs directly below the title. When the title is GONE, ConstraintLayout
        // collapses it, so the description moves up.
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
                getTextDirectionFlag()
            )
        }

        // The input box sits 10dp below the description and fills the width between the two sides.
        container?.also { container ->
            descriptionView?.also {
                constraintSet.connect(
                    container.id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM,
                    dpToPx(10f)
                )
            }
            constraintSet.connect(
                container.id,
                getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getOppositeDirectionFlag()
            )
            constraintSet.connect(
                container.id,
                getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getTextDirectionFlag()
            )
        }

        divider?.also { divider ->
            container?.also {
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

        // Nothing on screen changes until this call writes the collected constraints back onto
        // this layout.
        constraintSet.applyTo(this)
    }

    /**
     * The EditText and unit label are vertically pinned to both container edges, so they share the
     * row's height. The unit label hugs the text-direction side with 8dp. The EditText runs from
     * 4dp off the opposite side to 8dp before the unit label.
     */
    fun constrainInputRow() {
        val constraintSet = ConstraintSet().apply {
            // Cloning requires every child of the container to have an id, which addEditText and
            // addUnit assign before this runs.
            clone(container)
        }

        unitView?.also {
            constraintSet.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )

            constraintSet.connect(
                it.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            constraintSet.connect(
                it.id,
                getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getTextDirectionFlag(),
                dpToPx(8f)
            )
        }

        editText?.also {
            constraintSet.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )

            constraintSet.connect(
                it.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            constraintSet.connect(
                it.id,
                getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                getOppositeDirectionFlag(),
                dpToPx(4f)
            )
        }

        // This chain lets the EditText give up width to the unit label. When the label is GONE it
        // collapses to a point, and the field extends toward that edge.
        editText?.also { editText ->
            unitView?.also {
                constraintSet.connect(
                    editText.id,
                    getTextDirectionFlag(),
                    it.id,
                    getOppositeDirectionFlag(),
                    dpToPx(8f)
                )
            }
        }

        constraintSet.applyTo(container)
    }

    /**
     * Visibility is reset to VISIBLE before the empty check. That way rebinding a view whose
     * earlier model had an empty title or description shows the label again.
     */
    fun bindField(model: FieldModel, type: String) {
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
        // The title doubles as the placeholder, so a field without a visible title still shows its
        // name inside the box.
        editText?.hint = model.title
        model.unit.also {
            if (it.isNullOrEmpty()) unitView?.visibility = GONE
            else {
                unitView?.visibility = VISIBLE
                unitView?.text = model.unit
            }
        }
        // Only "singleLine", "multiLine" and "number" change the input. Any other type string
        // leaves the EditText with whatever settings it already had.
        if (type == "singleLine") {
            applySingleLineFilters()
            applyTextInputType()
        }
        if (type == "multiLine") {
            applyMultiLineMode()
            applyMultiLineInputType()
        }
        if (type == "number") {
            applySingleLineFilters()
            applyNumberInputType()
        }
    }

    fun applyTextInputType() {
        editText?.inputType = InputType.TYPE_CLASS_TEXT
    }

    fun applyNumberInputType() {
        editText?.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun applyMultiLineInputType() {
        editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }

    /**
     * The fixed five-line height means the box never grows. Longer text scrolls inside it, using
     * the scroll bar and movement method set here.
     */
    fun applyMultiLineMode() {
        editText?.isSingleLine = false
        editText?.setLines(5)
        editText?.maxLines = 5
        editText?.isVerticalScrollBarEnabled = true
        editText?.movementMethod = ScrollingMovementMethod.getInstance()
        editText?.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
    }

    /**
     * The limit caps input at 24 characters.
     */
    fun applySingleLineFilters() {
        val max = 24
        editText?.isSingleLine = true
        // Assigning a new array replaces any filters set earlier on the field instead of adding to
        // them.
        editText?.filters = arrayOf(InputFilter.LengthFilter(max))
    }

    companion object
}
