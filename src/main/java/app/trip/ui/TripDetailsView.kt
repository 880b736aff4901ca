/*
 * Builds a trip details block in code: a DriverInfoView on top, a themed divider, and then a
 * discount button and a payment button side by side at the bottom. init adds each child with a
 * generated id, gives both buttons the same computed width, links everything through one
 * ConstraintSet and colours the divider. setData hands the trip to the driver row and records
 * whether the trip has any destinations. Clicking the payment button reports that flag to the
 * SheetListener set through setListener; clicking the discount button asks the same listener to
 * hide the keyboard.
 */
package app.trip.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.plaque.IconLabelView
import app.resource.DrawableIds
import app.ride.SheetListener
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import app.ui.style.UiUtils
import ids.ViewIds

class TripDetailsView(context: Context): ConstraintLayout(context) {

    private var driverView: DriverInfoView? = null
    private var divider: View? = null
    private var discountButton: IconLabelView? = null
    private var paymentButton: IconLabelView? = null
    /**
     * Set only in setData. A later call with no destinations clears it.
     */
    private var hasDestinations: Boolean = false

    /**
     * Both click handlers go through a safe call, so clicks before setListener is called do
     * nothing.
     */
    private var listener: SheetListener? = null

    fun setListener(listener: SheetListener) {
        this.listener = listener
    }

    init {
        setupLayout()
        addDriver(context)
        addDivider(context)
        addDiscount(context)
        addPayment(context)
        // Each button gets half of the display width minus 30dp. For example, a 1080px display
        // with dpToPx(30F) returning 90 gives (1080 - 90) / 2 = 495px. Integer division drops any
        // odd pixel.
        val buttonWidth = (UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(30F)) / 2
        discountButton?.setButtonWidth(buttonWidth)
        paymentButton?.setButtonWidth(buttonWidth)
        applyConstraints()
        applyTheme()
    }

    fun setData(trip: TaskTripModel) {
        // isNullOrEmpty treats a null list and an empty list the same, so either one gives false.
        if (!trip.destinations.isNullOrEmpty()) {
            hasDestinations = true
        } else {
            hasDestinations = false
        }
        driverView?.setData(trip)
        trip.servant?.mobile
    }

    private fun setupLayout() {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun addDiscount(context: Context) {
        discountButton = IconLabelView(context, DrawableIds.discountIcon,
            Strings.discount_code, 0, 0).apply {
            id = ViewIds.generateViewId()
        }
        // The discount click only asks the listener to hide the keyboard.
        discountButton?.setOnClickListener {
            listener?.hideKeyboard()
        }
        addView(discountButton)
    }

    private fun addPayment(context: Context) {
        paymentButton = IconLabelView(context, DrawableIds.paymentIcon,
            Strings.payment_type, 0, 0).apply {
            id = ViewIds.generateViewId()
        }
        paymentButton?.setOnClickListener {
            // hasDestinations is read at click time, so it reflects the latest setData call, or
            // false if setData has not run yet.
            listener?.setEnabled(hasDestinations)
        }
        addView(paymentButton)
    }

    private fun addDivider(context: Context) {
        divider = View(context).apply {
            id = ViewIds.generateViewId()
            // In ConstraintLayout a width of 0 is match constraints, so the divider stretches
            // between the two horizontal connections made in applyConstraints.
            layoutParams = ViewGroup.LayoutParams(0,
                UiUtils.dpToPx(1F))
        }
        addView(divider)
    }

    private fun addDriver(context: Context) {
        driverView = DriverInfoView(context).apply {
            id = ViewIds.generateViewId()
        }
        addView(driverView)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // Only the divider is themed here; DriverInfoView colours its own children.
        divider?.setBackgroundColor(theme.color_divider_city)
    }

    private fun applyConstraints() {
        val set = ConstraintSet()
        set.clone(this)
        // The driver row is pinned to the parent's top and held to the parent on both horizontal
        // sides.
        driverView?.id?.let {
            set.connect(it, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            set.connect(it, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag())
            set.connect(it, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
        }

        divider?.id?.let { viewId ->
            driverView?.id?.let {
                set.connect(viewId, ConstraintSet.TOP, it, ConstraintSet.BOTTOM, UiUtils.dpToPx(8F))
            }
            set.connect(viewId, UiUtils.getOppositeDirectionFlag(), 0,
                UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(13F))
            set.connect(viewId, UiUtils.getTextDirectionFlag(), 0,
                UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15F))
        }

        // The discount button closes the vertical chain: it sits 12dp below the divider and 12dp
        // above the parent's bottom. The block's wrap-content height therefore comes from the
        // driver row, the divider and this button.
        discountButton?.id?.let { viewId ->
            divider?.id?.let {
                set.connect(viewId, ConstraintSet.TOP, it, ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(12F))
            }
            set.connect(viewId, UiUtils.getOppositeDirectionFlag(), 0,
                UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12F))
            set.connect(viewId, ConstraintSet.BOTTOM, 0,
                ConstraintSet.BOTTOM, UiUtils.dpToPx(12F))
        }

        // The payment button copies the discount button's top and bottom so both line up, and it
        // sits 12dp past the discount button's text-direction side.
        paymentButton?.id?.let { viewId ->
            discountButton?.id?.let { buttonId ->
                set.connect(viewId, ConstraintSet.TOP, buttonId, ConstraintSet.TOP)
                set.connect(viewId, UiUtils.getOppositeDirectionFlag(), buttonId,
                    UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12F))
                set.connect(viewId, ConstraintSet.BOTTOM, buttonId, ConstraintSet.BOTTOM)
            }
        }

        set.applyTo(this)
    }

}
