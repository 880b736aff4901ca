/*
 * Builds, in code, a bottom-sheet panel showing a new destination address, three cost rows and a
 * button that sends the change request. The constructor creates each child with a generated id. It
 * then stacks them top to bottom with one ConstraintSet and colours them from ThemeManager.
 * Callers fill the address and costs through the public setters after construction. The sheet
 * swallows touches on its own area, and the accept button's callback calls listener.refreshMap
 * through the inner AcceptTripButton.
 */
package app.priralio

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.locale.ThemeManager
import app.map3.MapListener
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.servant.request.view.suggestion.item.AcceptButton
import ids.ViewIds

class TripSummaryView(context: Context) : ConstraintLayout(context) {
    private var typeface: Typeface? = null
    lateinit var iconView: AppCompatImageView
    lateinit var dividerView: AppCompatImageView
    lateinit var addressText: AppCompatTextView
    lateinit var destinationLabel: AppCompatTextView
    lateinit var newCost: CostRowView
    lateinit var soFarCost: CostRowView
    lateinit var totalCost: CostRowView
    lateinit var acceptButton: AcceptTripButton
    var listener: MapListener? = null
    init {
        // With wrap-content height, the sheet is exactly as tall as the vertical chain built in
        // applyConstraints.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        layoutDirection = UiUtils.getLayoutDirection()
        // Touches on the sheet's own area go to consumeTouch, which claims them all.
        setOnTouchListener(Companion::consumeTouch)

        // Creation order differs from the on-screen order. That causes no harm, because positions
        // come only from applyConstraints, which runs after every child exists.
        initDivider(context)
        initIcon(context)
        initAddressText(context)
        initNewCost(context)
        initSoFarCost(context)
        initTotalCost(context)
        initAcceptButton(context)
        initDestinationLabel(context)
        applyConstraints()
        applyTheme()
    }

    companion object {
        /**
         * Returning true marks every touch on the sheet itself as handled, so it does not fall
         * through to views behind the sheet. Children such as the accept button still receive
         * their own touches first.
         */
        fun consumeTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    private fun initNewCost(context: Context) {
        // The string passed to each CostRowView tells the row which of the three it is; all three
        // rows share one class.
        newCost = CostRowView(context, "new")
        newCost.id = ViewIds.generate()
        addView(newCost)
    }

    fun initIcon(context: Context) {
        iconView = AppCompatImageView(context).apply {
            id = ViewIds.generate()
            // The 18dp icon sits 18dp in from the side, covering 18 to 36dp. The address starts at
            // 42dp, which leaves a 6dp gap.
            val size = UiUtils.dpToPx(18f)
            layoutParams = ConstraintLayout.LayoutParams(size, size)
            setBackgroundResource(DrawableIds.address_icon)
        }
        addView(iconView)
    }

    fun initDivider(context: Context) {
        dividerView = AppCompatImageView(context).apply {
            id = ViewIds.generate()
            setBackgroundResource(DrawableIds.sheet_handle)
            // A 50dp by 2dp handle, centred at the top of the sheet.
            layoutParams = ConstraintLayout.LayoutParams(
                UiUtils.dpToPx(50f),
                UiUtils.dpToPx(2f)
            )
        }
        addView(dividerView)
    }

    fun initAddressText(context: Context) {
        addressText = AppCompatTextView(context).apply {
            id = ViewIds.generate()
            // Width 0 makes the address fill the space between its two side constraints: 42dp on
            // one side and 18dp on the other.
            layoutParams = ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // A long address stays on one line and is cut with an ellipsis at the end.
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            this.typeface = this@TripSummaryView.typeface
            // 1 is the value of View.LAYOUT_DIRECTION_RTL, so the text direction follows the
            // layout direction that UiUtils reports.
            if (UiUtils.getLayoutDirection() == 1) {
                textDirection = View.TEXT_DIRECTION_RTL
            } else {
                textDirection = View.TEXT_DIRECTION_LTR
            }
        }
        addView(addressText)
    }

    fun initSoFarCost(context: Context) {
        soFarCost = CostRowView(context, "so_far")
        soFarCost.id = ViewIds.generate()
        addView(soFarCost)
    }

    fun initDestinationLabel(context: Context) {
        destinationLabel = AppCompatTextView(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            this.typeface = this@TripSummaryView.typeface
            // Fixed caption drawn above the address, in smaller 12dp text.
            text = Strings.new_destination
            if (UiUtils.getLayoutDirection() == 1) {
                textDirection = View.TEXT_DIRECTION_RTL
            } else {
                textDirection = View.TEXT_DIRECTION_LTR
            }
        }
        addView(destinationLabel)
    }

    fun initTotalCost(context: Context) {
        totalCost = CostRowView(context, "total")
        totalCost.id = ViewIds.generate()
        addView(totalCost)
    }

    fun initAcceptButton(context: Context) {
        // Width 0 lets the button span between the 18dp side insets set in applyConstraints.
        acceptButton = AcceptTripButton(context)
        acceptButton.id = ViewIds.generate()
        acceptButton.layoutParams = ConstraintLayout.LayoutParams(
            0,
            UiUtils.dpToPx(48f)
        )
        acceptButton.setTitle(Strings.send_change_dest_request)
        addView(acceptButton)
    }

    fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning picks up every child's current layout params, so all views must already be
        // added.
        constraintSet.clone(this)
        dividerView.let { divider ->
            val id = divider.id

            // Divider centered horizontally at the top
            constraintSet.connect(
                id, TOP, // TOP to parent's TOP
                PARENT_ID, TOP,
                UiUtils.dpToPx(8f)
            )
            constraintSet.connect(
                id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        // The label sits 10dp under the handle with the same 42dp side inset as the address, so
        // the two texts line up over the icon.
        destinationLabel.let { label ->
            val id = label.id
            // Destination label below the divider
            dividerView.let { divider ->
                constraintSet.connect(
                    id, TOP, // TOP to divider's BOTTOM
                    divider.id, BOTTOM,
                    UiUtils.dpToPx(10f)
                )
            }

            constraintSet.connect(
                id, UiUtils.getOppositeDirectionFlag(),
                PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(42f)
            )
        }
        addressText.let { text ->
            val id = text.id

            // Address text below destinationLabel
            destinationLabel.let { label ->
                constraintSet.connect(
                    id, TOP, // TOP to label's BOTTOM
                    label.id, BOTTOM,
                    UiUtils.dpToPx(8f)
                )
            }

            // The 42dp inset reserves room for the icon beside the address.
            constraintSet.connect(
                id, UiUtils.getOppositeDirectionFlag(),
                PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(42f)
            )

            constraintSet.connect(
                id, UiUtils.getTextDirectionFlag(),
                PARENT_ID, UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }

        iconView.let { icon ->
            val id = icon.id
            // Tying the icon's top and bottom to the address text centres it vertically on that
            // single line.
            addressText.let { text ->
                val textId = text.id
                // Align the icon with the address row
                constraintSet.connect(id, TOP, textId, TOP)
                constraintSet.connect(id, BOTTOM, textId, BOTTOM)
            }
            constraintSet.connect(
                id, UiUtils.getOppositeDirectionFlag(),
                PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }
        // Each cost row hangs 20dp below the row above it and spans the width with 18dp insets on
        // both sides.
        newCost.let { cost ->
            val id = cost.id
            addressText.let { text ->
                // New cost below the address
                constraintSet.connect(
                    id, TOP,
                    text.id, BOTTOM,
                    UiUtils.dpToPx(20f)
                )
            }
            constraintSet.connect(
                id, UiUtils.getOppositeDirectionFlag(),
                PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )

            constraintSet.connect(
                id, UiUtils.getTextDirectionFlag(),
                PARENT_ID, UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }

        // So far Cost to below new cost
        soFarCost.let { so_far_cost ->
            val id = so_far_cost.id
            // So-far cost follows new cost; the order of the rows on screen is set only by these
            // TOP links.
            newCost.let { new_cost ->
                constraintSet.connect(
                    id, TOP,
                    new_cost.id, BOTTOM,
                    UiUtils.dpToPx(20f)
                )
            }

            constraintSet.connect(
                id, UiUtils.getOppositeDirectionFlag(),
                PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )

            constraintSet.connect(
                id, UiUtils.getTextDirectionFlag(),
                PARENT_ID, UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }

        // Total cost below so far cost
        totalCost.let { total_cost ->
            val id = total_cost.id
            // Total follows so-far, making it the last cost row above the button.
            soFarCost.let { so_far_cost ->
                constraintSet.connect(
                    id, TOP,
                    so_far_cost.id, BOTTOM,
                    UiUtils.dpToPx(20f)
                )
            }

            constraintSet.connect(
                id, UiUtils.getOppositeDirectionFlag(),
                PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )

            constraintSet.connect(
                id, UiUtils.getTextDirectionFlag(),
                PARENT_ID, UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }

        // Accept button at the bottom
        acceptButton.let { btn ->
            val id = btn.id
            // The button hangs 28dp under the total and spans the width with 18dp insets.
            totalCost.let { total_cost ->
                constraintSet.connect(
                    id, TOP,
                    total_cost.id, BOTTOM,
                    UiUtils.dpToPx(28f)
                )

                constraintSet.connect(
                    id, UiUtils.getOppositeDirectionFlag(),
                    PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(18f)
                )

                constraintSet.connect(
                    id, UiUtils.getTextDirectionFlag(),
                    PARENT_ID, UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(18f)
                )

                // This link closes the vertical chain. The margins add up to 8+10+8+20+20+20+28+28
                // = 142dp, and the sheet's height is that plus the 2dp handle, the 48dp button,
                // both text lines and the three cost rows.
                constraintSet.connect(
                    id,
                    BOTTOM,
                    PARENT_ID, BOTTOM,
                    UiUtils.dpToPx(28f)
                )
            }
        }

        // Only applyTo makes the connections above take effect on the children.
        constraintSet.applyTo(this)
    }

    // Public APIs لتركيب البيانات
    fun setTotalCost(cost: String, currency: String, iconTagText: String?) {
        // Only the total row receives an icon tag; the other two setters always pass null.
        totalCost.bind(cost, currency, iconTagText)
    }

    fun setNewCost(cost: String, currency: String) {
        newCost.bind(cost, currency, null)
    }

    fun setSoFarCost(cost: String, currency: String) {
        soFarCost.bind(cost, currency, null)
    }

    /**
     * Shown on one line and ellipsized at the end if it is too long.
     */
    fun setAddress(selectedAddress: String) {
        addressText.text = selectedAddress
    }

    /**
     * Reads the current theme on each call, so it can be run again after a theme change. The sheet
     * gets 24 rounded top corners, and the button 12 on all corners.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        background = UiUtils.createRoundedShape(
            24,
            theme.color_background_primary,
            UiUtils.sideTop
        )

        addressText.setTextColor(theme.color_blue_gray_text)

        acceptButton.background = UiUtils.createRoundedShape(
            12,
            theme.color_general,
            UiUtils.sideAll
        )
        destinationLabel.setTextColor(theme.color_medium_blue_gray_text)

    }

    inner class AcceptTripButton(context: Context) : AcceptButton(context) {
        /**
         * The button's accept callback only asks the listener to refresh the map, and does nothing
         * while listener is null.
         */
        override fun acceptTrip() {
            listener?.refreshMap()
        }
    }
}
