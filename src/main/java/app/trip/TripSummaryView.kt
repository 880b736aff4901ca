/*
 * Builds a trip summary sheet as a vertical stack: a small handle image, trip stats, task trip
 * details, an expense summary and a destination card, plus spacer views. init creates every child
 * with a generated id and only then calls applyConstraints, which chains each view below the
 * previous one and stretches it across the width. setData passes one TaskTripModel to the three
 * data views and sends the first destination's address to the card. setListener wires the card and
 * the expense view to a SheetListener.
 */
package app.trip

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import app.resource.DrawableIds
import app.ride.SheetListener
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

/**
 * Width matches the parent, and height wraps the chained children.
 */
class TripSummaryView(context: Context) : ConstraintLayout(context) {

    private var pickupView: TripStatsView? = null
    private var destinationView: DestinationCardView? = null
    private var markerImage: AppCompatImageView? = null
    private var vehicleView: TaskTripView? = null
    private var spacerView: View? = null

    private var bottomSpacer: View? = null
    private var routeView: ExpenseSummaryView? = null

    /**
     * Every child must be added before applyConstraints, because it clones the current children
     * and refers to their ids.
     */
    init {
        initLayoutParams()
        addMarkerImage(context)
        addSpacerView(context)
        addPickupView(context)
        addVehicleView(context)
        addRouteView(context)
        addDestinationView(context)
        addBottomSpacer(context)
        applyConstraints()
    }

    /**
     * Returns the measured height, which stays 0 until the view has been through a measure pass.
     */
    fun getValidHeight(): Int {
        return measuredHeight
    }


    /**
     * The handle is a fixed 50dp by 2dp image with the sheet-handle background.
     */
    private fun addMarkerImage(context: Context) {
        markerImage = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            setBackgroundResource(DrawableIds.sheetHandle)
            layoutParams = LayoutParams(UiUtils.dpToPx(50f), UiUtils.dpToPx(2f))
        }
        addView(markerImage)
    }

    /**
     * An invisible 1dp view that still takes part in layout.
     */
    private fun addSpacerView(context: Context) {
        spacerView = View(context).apply {
            id = ViewCompat.generateViewId()
            layoutParams = LayoutParams(UiUtils.dpToPx(1f), UiUtils.dpToPx(1f))
            visibility = INVISIBLE
        }
        addView(spacerView)
    }

    private fun addDestinationView(context: Context) {
        destinationView = DestinationCardView(context).also {
            it.id = ViewCompat.generateViewId()
            addView(it)
        }
    }

    private fun initLayoutParams() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }


    private fun addVehicleView(context: Context) {
        vehicleView = TaskTripView(context).apply {
            id = ViewCompat.generateViewId()
        }
        addView(vehicleView)
    }

    private fun addRouteView(context: Context) {
        routeView = ExpenseSummaryView(context).apply {
            id = ViewCompat.generateViewId()
        }
        addView(routeView)
    }


    /**
     * init sets every field before this runs, so each let block executes. The vertical chain: the
     * handle sits 8dp below the top, the stats sit right under the handle, the trip details are
     * 2dp lower, the expense summary is 8dp lower, and the destination card is 12dp lower and 8dp
     * above the bottom.
     */
    private fun applyConstraints() {
        val set = ConstraintSet()
        set.clone(this)

        markerImage?.let { img ->
            set.connect(img.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(8f))
            set.connect(img.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(img.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        pickupView?.let { pickup ->
            markerImage?.let { img ->
                set.connect(pickup.id, ConstraintSet.TOP, img.id, ConstraintSet.BOTTOM)
            }
            set.connect(pickup.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(pickup.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        // The lambda name payment refers to vehicleView, the TaskTripView.
        vehicleView?.let { payment ->
            pickupView?.let { prev ->
                set.connect(payment.id, ConstraintSet.TOP, prev.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(2f))
            }
            set.connect(payment.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(payment.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }


        routeView?.let { route ->
            vehicleView?.let { prev ->
                set.connect(route.id, ConstraintSet.TOP, prev.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(8f))
            }
            set.connect(route.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(route.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        // The card's bottom is also tied to the parent bottom, which gives the wrap-content height
        // something to reach.
        destinationView?.let { destination ->
            routeView?.let { prev ->
                set.connect(destination.id, ConstraintSet.TOP, prev.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
            }
            set.connect(destination.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(destination.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            set.connect(destination.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(8f))
        }

        // The bottom spacer hangs from the expense summary and the parent bottom, alongside the
        // destination card.
        bottomSpacer?.let {
            routeView?.let { dist -> set.connect(it.id, ConstraintSet.TOP, dist.id, ConstraintSet.BOTTOM) }
            set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        set.applyTo(this)
    }
    /**
     * Full width and 12dp tall.
     */
    private fun addBottomSpacer(context: Context) {
        bottomSpacer = View(context).apply {
            id = ViewCompat.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                UiUtils.dpToPx(12f)
            )
        }
        addView(bottomSpacer)
    }


    private fun addPickupView(context: Context) {
        pickupView = TripStatsView(context).apply {
            id = ViewCompat.generateViewId()
        }
        addView(pickupView)
    }

    /**
     * Only the destination card and the expense summary receive the listener; the other children
     * get none here.
     */
    fun setListener(listener: SheetListener) {
        destinationView?.setListener(listener)
        routeView?.setListener(listener)
    }


    /**
     * The stats, trip detail and expense views each read the same model. Only the first
     * destination's address reaches the card; a null or empty list, or a null address, leaves the
     * card's current text in place.
     */
    fun setData(data: TaskTripModel) {
        pickupView?.setData(data)
        vehicleView?.setData(data)
        routeView?.setData(data)

        if (!data.destinations.isNullOrEmpty()){
            val address = data.destinations!![0].address
            if (address!=null){
                setDestinationAddress(address)
            }
        }

    }


    /**
     * Only "No_Destination" hides the destination card; any other value, null included, leaves its
     * visibility as it is.
     */
    fun setType(type: String?) {

        when (type) {
            "No_Destination" -> destinationView?.visibility = GONE
        }
    }

    /**
     * Forwards straight to the card, so a caller can change the address without a full setData.
     */
    fun setDestinationAddress(address: String) {
        destinationView?.setDestinationAddress(address)
    }



}
