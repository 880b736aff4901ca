/*
 * Draws one offer row: a checkbox, a driver-name text and a price text inside a ConstraintLayout.
 * Init sets the padding, reads the typeface, adds the three views, connects them and loads the
 * theme colors. It then installs the click listener, which needs those colors already loaded.
 * Tapping the row flips a local selected flag and swaps the row's background, and the checkbox's
 * own checked state is not touched by this. bindPlaceholders fills in fixed text.
 */
package id

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import discount.OfferDialogModel
import app.ui.style.UiUtils
import app.locale.ThemeManager
import ids.ViewIds

class OfferItemView(context: Context) : ConstraintLayout(context) {

    /**
     * Both stay 0 until applyTheme fills them from the theme. The click listener reads them, so it
     * is installed after applyTheme.
     */
    private var unselectedBackgroundColor = 0
    private var selectedBackgroundColor = 0
    private var typeface: Typeface? = null
    private var offerPriceView: TextView? = null
    private var driverNameView: TextView? = null
    private var checkBox: CheckBox? = null
    /**
     * Starts unselected and changes only through the row's click listener.
     */
    private var selected = false

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // 12 dp above and below and none at the sides; horizontal spacing comes from the
        // constraint margins instead.
        val padding = UiUtils.dpToPx(
            12f
        )
        val paddingRight = 0
        val paddingLeft = 0
        setPadding(
            paddingLeft,
            padding,
            paddingRight,
            padding
        )

        typeface = UiUtils.getTypeface(
            context
        )
        addCheckBox(
            context
        )
        addDriverNameView(
            context
        )
        addOfferPriceView(
            context
        )
        applyConstraints()
        applyTheme()
        setupClickListener()
    }

    /**
     * measuredHeight is 0 until a measure pass has run, so reading it straight after construction,
     * as OfferFormView does, gives 0.
     */
    fun getItemHeight(): Int {
        return measuredHeight
    }

    private fun addCheckBox(context: Context) {
        checkBox = CheckBox(
            context
        ).apply {
            id = ViewIds.generateId()
        }
        // No layout params are set, so the checkbox gets ConstraintLayout's default wrap-content
        // size.
        addView(
            checkBox
        )
    }

    private fun setupClickListener() {
        setOnClickListener {
            // Toggles the row. From unselected, a tap sets a radius-10 shape in the selected color
            // and yields true; a second tap sets a square shape in the unselected color and yields
            // false.
            selected = if (selected) {
                background = UiUtils.createRoundedShape(
                    0,
                    unselectedBackgroundColor,
                    UiUtils.sideAll
                )
                false
            } else {
                background = UiUtils.createRoundedShape(
                    10,
                    selectedBackgroundColor,
                    UiUtils.sideAll
                )
                true
            }
        }
    }

    fun bindPlaceholders() {
        // Fixed sample text, used where a row's size is wanted before any offer exists.
        driverNameView?.text = "driver Name"
        offerPriceView?.text = "offer Price"
    }

    // Binding a model is not supported: throws once the views have been created.
    fun setData(offerDialogModel: OfferDialogModel) {
        if (driverNameView != null) {
            throw NullPointerException()
        }
        if (offerPriceView != null) {
            throw NullPointerException()
        }
    }

   private fun addDriverNameView(context: Context) {
        driverNameView = TextView(
            context
        ).apply {
            id = ViewIds.generateId()
        }
        driverNameView?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        driverNameView?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            14f
        )
        driverNameView?.typeface = typeface
        addView(
            driverNameView
        )
    }

    private fun addOfferPriceView(context: Context) {
        offerPriceView = TextView(
            context
        ).apply {
            id = ViewIds.generateId()
        }
        offerPriceView?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        offerPriceView?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            14f
        )
        offerPriceView?.typeface = typeface
        addView(
            offerPriceView
        )
    }

    /**
     * All three views are centered vertically by tying their top and bottom to the parent. The
     * checkbox sits 12 dp in from the side given by getOppositeDirectionFlag, and the driver name
     * follows 4 dp past the checkbox. The price sits 12 dp in from the other side.
     */
    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(
            this
        )
        checkBox?.let {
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
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(
                    12f
                )
            )
        }
        driverNameView?.let {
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
            checkBox?.let { box ->
                constraintSet.connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    box.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(
                        4f
                    )
                )
            }
        }
        offerPriceView?.let {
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
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(
                    12f
                )
            )
        }
        constraintSet.applyTo(
            this
        )
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        driverNameView?.setTextColor(
            theme.color_text_primary
        )
        offerPriceView?.setTextColor(
            theme.color_text_primary
        )
        // Selected rows use the theme's switch-view background. Unselected rows use the primary
        // background, the same color as the form behind them.
        selectedBackgroundColor = theme.color_switch_view_background
        unselectedBackgroundColor = theme.color_background_primary
    }
}
