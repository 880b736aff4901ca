/*
 * Builds the offer form entirely in code: a title, a numeric price field, a list heading, a
 * vertical RecyclerView and a full-width save button. Init fetches the typeface, adds each view
 * with a generated id, and then calls applyConstraints, which stacks the views upward from the
 * save button pinned to the bottom. applyTheme then colors them from the current theme. The order
 * in which views are added does not set their visual order; only the constraints do.
 * OfferDialogFragment.setOffers calls setData, which only hides the list heading, and no adapter
 * is attached to the list here.
 */
package id

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.garriren.city.transportation.core.res.Strings
import discount.OfferDialogModel
import app.ui.style.UiUtils
import app.locale.ThemeManager
import ids.ViewIds

class OfferFormView(context: Context) : ConstraintLayout(context) {

    private var typeface: Typeface? = null
    var recyclerView: RecyclerView? = null
    var dialogTitleView: TextView? = null
    var saveButton: Button? = null
    private var listTitleView: TextView? = null
    private var priceEditText: EditText? = null

    init {
        // Read first, because every add method below applies this typeface to its view.
        typeface = UiUtils.getTypeface(
            context
        )
        // Full width, with a height that wraps the stacked children, so the sheet is as tall as
        // the form.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        addSaveButton(
            context
        )
        addListTitleView(
            context
        )
        addRecyclerView(
            context
        )
        addPriceEditText(
            context
        )
        addDialogTitleView(
            context
        )
        // Must follow all addView calls: clone copies the children present now, and connect refers
        // to their generated ids. Theming comes last and touches only colors and backgrounds.
        applyConstraints()
        applyTheme()
    }

   /**
    * The borderless style is passed as the default style resource, so the button starts without
    * the platform's filled background and applyTheme supplies the rounded one.
    */
   private fun addSaveButton(context: Context) {
        saveButton = Button(
            context,
            null,
            0,
            android.R.style.Widget_Material_Button_Borderless
        ).apply {
            // Views made in code have no id, and ConstraintSet can only connect views that have
            // one.
            id = ViewIds.generateId()
        }
        saveButton?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            UiUtils.dpToPx(
                44f
            )
        )
        saveButton?.text = Strings.button_save
        saveButton?.typeface = typeface
        saveButton?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            14f
        )
        // Keeps the label in the case given by Strings.button_save instead of the button's default
        // capitals.
        saveButton?.isAllCaps = false
        saveButton?.gravity = Gravity.CENTER
        addView(
            saveButton
        )
    }

    private fun addListTitleView(context: Context) {
        listTitleView = TextView(
            context
        ).apply {
            id = ViewIds.generateId()
        }
        // MATCH_CONSTRAINT takes the width from the horizontal constraints rather than from the
        // text.
        listTitleView?.layoutParams = LayoutParams(
            LayoutParams.MATCH_CONSTRAINT,
            LayoutParams.WRAP_CONTENT
        )
        listTitleView?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            14f
        )
        listTitleView?.typeface = typeface
        listTitleView?.text = Strings.offer_list_title
        addView(
            listTitleView
        )
    }

    private fun addPriceEditText(context: Context) {
        priceEditText = EditText(
            context
        ).apply {
            id = ViewIds.generateId()
        }
        priceEditText?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        priceEditText?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            14f
        )
        priceEditText?.typeface = typeface
        priceEditText?.hint = Strings.offer_price_title
        priceEditText?.gravity = Gravity.CENTER
        priceEditText?.isSingleLine = true
        // Plain number class: digits only, with no sign or decimal point.
        priceEditText?.inputType = InputType.TYPE_CLASS_NUMBER
        // Replaces any existing filters with a single 10-character limit, so an eleventh digit
        // typed after 1234567890 is rejected.
        priceEditText?.filters = mutableListOf<InputFilter>(
            InputFilter.LengthFilter(
                10
            )
        ).toTypedArray()
        priceEditText?.requestFocus()
        addView(
            priceEditText
        )
    }

    private fun addRecyclerView(context: Context) {
        recyclerView = RecyclerView(
            context
        ).apply {
            id = ViewIds.generateId()
        }
        val itemView = OfferItemView(
            context
        )
        itemView.bindPlaceholders()
        val itemHeight = itemView.getItemHeight()
        val maxHeight = UiUtils.dpToPx(
            120f
        )
        // The list grows with its items. It is vertical and not reversed, so the first item is at
        // the top.
        recyclerView?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        recyclerView?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        addView(
            recyclerView
        )
    }

    private fun addDialogTitleView(context: Context) {
        dialogTitleView = TextView(
            context
        ).apply {
            id = ViewIds.generateId()
        }
        // The width comes from the two side constraints, with margins of 20 dp and 16 dp.
        dialogTitleView?.layoutParams = LayoutParams(
            LayoutParams.MATCH_CONSTRAINT,
            LayoutParams.WRAP_CONTENT
        )
        // 16 dp text, a step above the 14 dp used by the other views.
        dialogTitleView?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            16f
        )
        dialogTitleView?.typeface = typeface
        dialogTitleView?.text = Strings.offer_dialog_title
        addView(
            dialogTitleView
        )
    }

    /**
     * The offers list is not read. Hiding the heading leaves its constraints in place, but
     * ConstraintLayout treats a gone view as a point, so the price field moves down toward the top
     * of the list.
     */
    fun setData(offerDialogs: List<OfferDialogModel>) {
        listTitleView?.visibility = GONE
    }

   /**
    * Builds a vertical stack from the bottom up: the save button sits 12 dp above the parent
    * bottom, the list 12 dp above the button, the heading 4 dp above the list, the price field 16
    * dp above the heading, and the title 8 dp above the price field. Only the title is also tied
    * to the parent top, 16 dp down, so the form's height comes from this chain. Horizontal sides
    * come from UiUtils' two direction flags, so the margins follow that helper's choice of side.
    */
   private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Starts from the children's current layout params, so their sizes are kept when the set
        // is applied.
        constraintSet.clone(
            this
        )
        saveButton?.let {
            constraintSet.connect(
                it.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(
                    12f
                )
            )
            constraintSet.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(
                    16f
                )
            )
            constraintSet.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(
                    16f
                )
            )
        }
        recyclerView?.let {
            saveButton?.let { button ->
                constraintSet.connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    button.id,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(
                        12f
                    )
                )
            }
            constraintSet.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(
                    12f
                )
            )
            constraintSet.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(
                    12f
                )
            )
        }
        // The heading is tied to one side only, the one from getOppositeDirectionFlag, with a 16
        // dp margin.
        listTitleView?.let {
            recyclerView?.let { list ->
                constraintSet.connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    list.id,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(
                        4f
                    )
                )
            }
            constraintSet.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(
                    16f
                )
            )
        }
        priceEditText?.let {
            listTitleView?.let { title ->
                constraintSet.connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    title.id,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(
                        16f
                    )
                )
            }
            constraintSet.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(
                    16f
                )
            )
            constraintSet.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(
                    16f
                )
            )
        }
        dialogTitleView?.let {
            constraintSet.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(
                    16f
                )
            )
            priceEditText?.let { price ->
                constraintSet.connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    price.id,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(
                        8f
                    )
                )
            }
            constraintSet.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(
                    20f
                )
            )
            constraintSet.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(
                    16f
                )
            )
        }
        // Writes the connections back to the children; none of them takes effect before this call.
        constraintSet.applyTo(
            this
        )
    }

    /**
     * Colors are read once from ThemeManager at construction, so a later theme change does not
     * reach an existing form.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // Uses radius 12 with UiUtils.sideTop for the sheet's own background, and radius 12 with
        // sideAll for the save button below.
        background = UiUtils.createRoundedShape(
            12,
            theme.color_background_primary,
            UiUtils.sideTop
        )
        dialogTitleView?.setTextColor(
            theme.color_text_primary
        )
        saveButton?.background = UiUtils.createRoundedShape(
            12,
            theme.color_primary,
            UiUtils.sideAll
        )
        saveButton?.setTextColor(
            theme.color_text_on_primary
        )
        priceEditText?.setTextColor(
            theme.color_text_primary
        )
        listTitleView?.setTextColor(
            theme.color_text_primary
        )
        priceEditText?.setHintTextColor(
            theme.color_text_hint
        )
        // The price field gets a radius-10 secondary background, which replaces the EditText's
        // default background.
        priceEditText?.background = UiUtils.createRoundedShape(
            10,
            theme.color_background_secondary,
            UiUtils.sideAll
        )
    }
}
