/*
 * Builds a form field with a title, an optional description and a full-width button, and reports
 * an address chosen on a map as its value. A subclass implements onMapRequested, which runs when
 * the button is clicked. Whatever picks the address then passes it to setSelectedAddress, which
 * stores it and shows it as the button text. setData binds the FieldModel whose id getData pairs
 * with that address. The constructor creates every child before applyConstraints, because the
 * constraints use the children's generated ids, and applyTheme runs last so it colours views that
 * already exist.
 */
package app.client.field

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.model.DataGetAddressModel
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import ids.ViewIds
import result.ResultModel

/**
 * BaseFieldView has to be a ConstraintLayout, because applyConstraints clones a ConstraintSet from
 * this view and applies it back.
 */
abstract class MapAddressFieldView(context: Context) : BaseFieldView(context)  {

    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var mapButton: Button? = null
    private var divider: View? = null
    /**
     * Set by setData; until then getData returns null whatever the button shows.
     */
    private var model: FieldModel? = null
    /**
     * Changes only through a non-null setSelectedAddress call; setData leaves it as it is.
     */
    private var selectedAddress: DataGetAddressModel? = null
    private var typeface: Typeface? = null

    init {
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // This must come before the init calls below, which pass this typeface to the text views
        // and the button.
        typeface = UiUtils.getTypeface(context)

        initTitleView(context = context)
        initDescriptionView(context = context)
        initSelectButton(context = context)
        initDivider(context = context)
        applyConstraints()

        applyTheme()
    }

    /**
     * Example: before any pick, the button still reads Strings.select_on_map and selectedAddress
     * is null, so the result is null. After setSelectedAddress receives an address, both checks
     * pass and the field id is returned with that DataGetAddressModel.
     */
    override fun getData(): ResultModel? {
        // Only report a value once an address has been picked on the map
        if (model != null && mapButton?.text != Strings.select_on_map && selectedAddress != null) return ResultModel(
            model!!.id,
            selectedAddress!!
        )

        return null
    }

    private fun initTitleView(context: Context) {
        titleView = TextView(context).apply {
            id = ViewIds.generateViewId()
        }

        // In a ConstraintLayout a width of 0 means match constraints, so the title stretches
        // between the start and end anchors that applyConstraints sets.
        titleView?.layoutParams = LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT
        )

        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleView?.setTypeface(typeface, Typeface.BOLD)
        // Text direction follows UiUtils.getLayoutDirection; if it returns neither LTR nor RTL,
        // the TextView keeps its default direction.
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

    private fun initSelectButton(context: Context) {
        mapButton =
            Button(context, null, 0, android.R.style.Widget_Holo_Button_Borderless).apply {
                id = ViewIds.generateViewId()
            }

        mapButton?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            UiUtils.dpToPx(42f)
        )

        mapButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        mapButton?.setTypeface(typeface)
        mapButton?.gravity = Gravity.CENTER
        // getData compares the button text against this placeholder to tell whether an address has
        // been shown yet.
        mapButton?.text = Strings.select_on_map
        // The click goes through onSelectClick to the abstract onMapRequested, so this view never
        // opens a map itself.
        mapButton?.setOnClickListener { onSelectClick(it) }

        addView(mapButton)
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

        // The divider is added and constrained but hidden; while GONE it takes no space below the
        // button.
        divider?.visibility = View.GONE
    }

    private fun onSelectClick(view: View) {
        onMapRequested()
    }

    abstract fun onMapRequested()

    /**
     * A null address is ignored, so an earlier choice and its button text stay in place; a
     * non-null address replaces both.
     */
    override fun setSelectedAddress(address: DataGetAddressModel?) {
        if (address != null){
            selectedAddress = address
            mapButton?.text = address.address
        }
    }

    /**
     * Each visibility is reset to VISIBLE before the empty check, so a view reused for a model
     * with a title, after one without, shows the title again.
     */
    fun setData(model: FieldModel) {
        this.model = model

        titleView?.visibility = View.VISIBLE
        if (model.title.isNullOrEmpty()) titleView?.visibility =
            View.GONE else titleView?.text = model.title

        descriptionView?.visibility = View.VISIBLE
        if (model.description.isNullOrEmpty()) descriptionView?.visibility =
            View.GONE else descriptionView?.text = model.description
    }

    /**
     * Cloning copies the current children into the set, so all four views must already be added.
     * The chain runs title (20dp from the top), description (no gap), button (8dp gap), then
     * divider (16dp gap), and each is pinned to both parent sides through the direction flags.
     * When the title or description is GONE, ConstraintLayout collapses it to a point and the next
     * view moves up.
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

        with(mapButton) {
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
                mapButton!!.id,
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

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        titleView?.setTextColor(theme.color_text_primary)
        descriptionView?.setTextColor(theme.color_text_secondary)

        mapButton?.setTextColor(theme.color_text_on_primary)
        // The borderless style's background is replaced by a rounded shape in the primary colour,
        // with corner value 12 on all sides.
        mapButton?.background = UiUtils.createRoundedShape(
            12,
            theme.color_primary,
            UiUtils.sideAll
        )

        divider?.setBackgroundColor(theme.color_divider)
    }
}
