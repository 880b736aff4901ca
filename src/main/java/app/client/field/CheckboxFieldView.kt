/*
 * Builds a form row with a bold title, a description, a switch and a hidden divider, and reports
 * the row's on/off state as a ResultModel keyed by the bound field's id. The constructor runs
 * init, which creates the children, lays them out with one ConstraintSet, colours them from the
 * current theme and attaches the row click handler. setData binds a FieldModel, fills or hides the
 * two texts and resets the state to checked. getData then reads the checked flag, which in this
 * class is changed only by the row click and by setData.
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
import ids.ViewIds
import result.ResultModel
import ui.switchview.SwitchView

class CheckboxFieldView(context: Context) : BaseFieldView(context) {
    /**
     * Source of truth for getData. It is kept in step with checkBox by hand rather than read back
     * from the switch.
     */
    var checked: Boolean = false
    var checkBox: SwitchView? = null
    /**
     * Assigned in init before any text view is built. The create methods read it, so calling them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var typeface: Typeface
    /**
     * Null until setData is called, and while it is null getData returns null.
     */
    var model: FieldModel? = null
    var titleView: TextView? = null
    var descriptionView: TextView? = null
    var divider: View? = null

    /**
     * Pairs the bound field's id with the current flag. For example, after setData and one row
     * tap, the result carries the field id and false; with no model bound it returns null.
     */
    override fun getData(): ResultModel? {
        return model?.let {
            ResultModel(it.id, checked)
        }
    }

    /**
     * Ignores the address, because this row holds only a boolean.
     */
    override fun setSelectedAddress(model: DataGetAddressModel?) {
    }

    /**
     * Placed after the property declarations so their null initializers run first. If it were
     * moved above them, those initializers would run after init and wipe out the views it created.
     */
    init {
        init(context)
    }

    fun bindClickListener() {
        // Tapping anywhere on the row flips the checkbox state
        setOnClickListener {
            // Each branch sets both the switch and the flag so that getData matches what is shown.
            // A row without a switch still toggles the flag.
            if (checked) {
                checkBox?.setChecked(false)
                checked = false
            } else {
                checkBox?.setChecked(true)
                checked = true
            }
        }
    }

    fun createDescriptionView(context: Context) {
        descriptionView = TextView(context).apply {
            id = ViewIds.generateId()
        }
        descriptionView?.apply {
            // A width of 0 means match constraints, so the text fills the space between the
            // horizontal constraints set in applyConstraints.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@CheckboxFieldView.typeface)
            // Text direction follows UiUtils' layout direction. Any other value leaves the
            // TextView default in place.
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
            // A 1dp line whose width comes from its two horizontal constraints.
            layoutParams = LayoutParams(0, UiUtils.dpToPx(1f))
        }
        addView(divider)
        // Starts GONE and nothing in this class shows it, so it takes no space even though its
        // constraints are set.
        divider?.visibility = View.GONE
    }

    fun setData(model: FieldModel) {
        this.model = model
        // Every bind resets the row to checked, in both the flag and the switch below, which
        // discards any earlier tap.
        this.checked = true

        // An empty title or description is hidden; a later call with a non-empty one shows it again.
        if (model.title.isNullOrEmpty()) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.text = model.title
            titleView?.visibility = View.VISIBLE
        }

        if (model.description.isNullOrEmpty()) {
            descriptionView?.visibility = View.GONE
        } else {
            descriptionView?.text = model.description
            descriptionView?.visibility = View.VISIBLE
        }

        checkBox?.setChecked(true)
    }

    /**
     * The order matters here. The typeface must be set before the text views that use it, all four
     * children must be added before applyConstraints clones the layout, and the views must exist
     * before applyTheme colours them.
     */
    fun init(context: Context) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        typeface = UiUtils.getTypeface(context)

        createTitleView(context)
        createDescriptionView(context)
        createCheckBox(context)
        createDivider(context)
        applyConstraints()
        applyTheme()
        bindClickListener()
    }

    /**
     * clone copies the children's current layout params, and the connections are added on top of
     * them. Only children already added are included, so this must run after every create call.
     * The switch is pinned to the parent on the getTextDirectionFlag side. Title and description
     * sit 12dp beside it and reach the other parent edge, and the divider spans the full width
     * 12dp below the switch.
     */
    fun applyConstraints() {
        val constraintSet = ConstraintSet().apply {
            clone(this@CheckboxFieldView)
        }

        // The switch's top aligns with the title's top and, in the next block, its bottom with the
        // description's bottom, so with default bias it is centred across both texts. If the
        // description is GONE, it collapses to a point at the title's bottom and the switch spans
        // the title only.
        titleView?.let { title ->
            checkBox?.let { checkbox ->
                constraintSet.connect(
                    checkbox.id,
                    ConstraintSet.TOP,
                    title.id,
                    ConstraintSet.TOP
                )
            }
        }

        descriptionView?.let { desc ->
            checkBox?.let { checkbox ->
                constraintSet.connect(
                    checkbox.id,
                    ConstraintSet.BOTTOM,
                    desc.id,
                    ConstraintSet.BOTTOM
                )
            }
        }

        checkBox?.let { checkbox ->
            constraintSet.connect(
                checkbox.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        // The 20dp gap above the title gives the row its top padding.
        titleView?.let { title ->
            constraintSet.connect(
                title.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP, UiUtils.dpToPx(20f)
            )
            constraintSet.connect(
                title.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }

        // The title's text-direction edge attaches to the switch's opposite edge, which places the
        // text beside the switch with a 12dp gap. The description below repeats this pattern.
        titleView?.let { title ->
            checkBox?.let { checkbox ->
                constraintSet.connect(
                    title.id,
                    UiUtils.getTextDirectionFlag(),
                    checkbox.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(12f)
                )
            }
        }

        descriptionView?.let { desc ->
            titleView?.let { title ->
                constraintSet.connect(
                    desc.id,
                    ConstraintSet.TOP,
                    title.id,
                    ConstraintSet.BOTTOM
                )
            }
        }

        descriptionView?.let { desc ->
            constraintSet.connect(
                desc.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }

        descriptionView?.let { desc ->
            checkBox?.let { checkbox ->
                constraintSet.connect(
                    desc.id,
                    UiUtils.getTextDirectionFlag(),
                    checkbox.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(12f)
                )
            }
        }

        divider?.let { div ->
            checkBox?.let { checkbox ->
                constraintSet.connect(
                    div.id,
                    ConstraintSet.TOP,
                    checkbox.id,
                    ConstraintSet.BOTTOM, UiUtils.dpToPx(12f)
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

        // Writes every connection back to the children's layout params in one pass.
        constraintSet.applyTo(this)
    }

    fun applyTheme() {
        // Colours are read only when this runs. The switch keeps its own styling.
        val theme = ThemeManager.getTheme()
        titleView?.setTextColor(theme.color_text_primary)
        descriptionView?.setTextColor(theme.color_text_secondary)
        divider?.setBackgroundColor(theme.color_divider)
    }

    fun createCheckBox(context: Context) {
        checkBox = SwitchView(context, false, 0).apply {
            // Each child gets a generated id because ConstraintSet addresses children by id.
            id = ViewIds.generateId()
        }
        addView(checkBox)
    }

    fun createTitleView(context: Context) {
        titleView = TextView(context).apply {
            id = ViewIds.generateId()
        }
        titleView?.apply {
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@CheckboxFieldView.typeface, Typeface.BOLD)
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) textDirection =
                TEXT_DIRECTION_LTR
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) textDirection =
                TEXT_DIRECTION_RTL
        }
        addView(titleView)
    }
}
