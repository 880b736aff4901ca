/*
 * Builds a card in code that stacks a drag handle, a TripStatsView, a TaskTripView, an
 * ExpenseSummaryView and a TaskTripInfoView, each given a ViewIds id before one ConstraintSet pass
 * chains them top to bottom by those ids. setData feeds one TaskTripModel to four children, while
 * updateData feeds it to all of them except tripInfoView. setListener hands one SheetListener to
 * the ExpenseSummaryView and to tripInfoView.
 */
package trip.view

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.resource.DrawableIds
import app.ride.SheetListener
import app.trip.ExpenseSummaryView
import app.trip.TaskTripView
import app.trip.TripStatsView
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

class TaskTripCardView(context: Context) : ConstraintLayout(context) {

    /**
     * Starts GONE in addSheetView; ConstraintLayout shrinks a GONE view to a point, so infoView,
     * placed 11 dp below it, ends up 11 dp below the drag handle.
     */
    var sheetView: TripStatsView? = null

    var infoView: TaskTripView? = null

    var actionView: ExpenseSummaryView? = null

    var tripInfoView: TaskTripInfoView? = null

    var dragHandle: AppCompatImageView? = null

    /**
     * A 1 by 1 dp view set INVISIBLE, which hides it but, unlike GONE, keeps its size in layout;
     * applyConstraints gives it no constraints.
     */
    var spacerView: View? = null

    /**
     * Reads measuredHeight, so it is 0 until this card has been through a measure pass.
     */
    val validHeight: Int
        get() = measuredHeight

    /**
     * Every child must be added and given its id before applyConstraints, because clone(this)
     * copies only the children present and connect refers to them by id.
     */
    init {
        initLayoutParams()

        addDragHandle(context)

        addSpacer(context)

        addSheetView(context)

        addInfoView(context)

        addActionView(context)

        addTripInfoView(context)

        applyConstraints()
    }

    private fun addDragHandle(context: Context) {
        dragHandle = AppCompatImageView(context).apply {
            id = ViewIds.generateId()
        }
        dragHandle?.setBackgroundResource(DrawableIds.dragHandleBackground)
        dragHandle?.layoutParams = LayoutParams(UiUtils.dpToPx(50f), UiUtils.dpToPx(2f))

        addView(dragHandle)
    }

    private fun addSpacer(context: Context) {
        spacerView = View(context).apply {
            id = ViewIds.generateId()
        }
        spacerView?.layoutParams = LayoutParams(UiUtils.dpToPx(1f), UiUtils.dpToPx(1f))
        spacerView?.visibility = View.INVISIBLE

        addView(spacerView)
    }

    private fun addTripInfoView(context: Context) {
        tripInfoView = TaskTripInfoView(context).apply {
            id = ViewIds.generateId()
        }

        addView(tripInfoView)
    }

    private fun initLayoutParams() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun addInfoView(context: Context) {
        infoView = TaskTripView(context).apply {
            id = ViewIds.generateId()
        }
        addView(infoView)
    }

    private fun addActionView(context: Context) {
        actionView = ExpenseSummaryView(context).apply {
            id = ViewIds.generateId()
        }
        addView(actionView)
    }

    private fun applyConstraints() {
        val constraints = ConstraintSet()
        constraints.clone(this)

        dragHandle?.let {
            val value = it.id
            // Pins the drag handle 8 dp below the top of the card and ties it to the parent on
            // both direction-flag sides.
            constraints.connect(value, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(8f))
            constraints.connect(value, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraints.connect(value, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        sheetView?.let {
            val value = it.id
            dragHandle?.let { handle ->
                constraints.connect(value, ConstraintSet.TOP, handle.id, ConstraintSet.BOTTOM)
            }
            constraints.connect(value, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraints.connect(value, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        infoView?.let {
            val value = it.id
            // Each section is connected only when the one above it exists; if sheetView were null,
            // infoView would get no top constraint.
            sheetView?.let { sheet ->
                constraints.connect(value, ConstraintSet.TOP, sheet.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(11f))
            }
            constraints.connect(value, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraints.connect(value, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        actionView?.let {
            val value = it.id
            infoView?.let { info ->
                constraints.connect(value, ConstraintSet.TOP, info.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(4f))
            }
            constraints.connect(value, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraints.connect(value, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        tripInfoView?.let {
            val value = it.id
            actionView?.let { action ->
                constraints.connect(value, ConstraintSet.TOP, action.id, ConstraintSet.BOTTOM)
            }
            // Unlike the other children, tripInfoView is tied with fixed START and END sides
            // rather than the UiUtils direction flags.
            constraints.connect(value, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraints.connect(value, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        // Writes the collected constraints back onto the children; nothing is positioned by them
        // until this runs.
        constraints.applyTo(this)
    }

    private fun addSheetView(context: Context) {
        sheetView = TripStatsView(context).apply {
            id = ViewIds.generateId()
        }
        sheetView?.visibility = View.GONE
        addView(sheetView)
    }

    /**
     * Leaves tripInfoView untouched, so its name, avatar, phone number and details keep the values
     * from the last setData.
     */
    fun updateData(taskTripModel: TaskTripModel) {
        sheetView?.setData(taskTripModel)
        infoView?.setData(taskTripModel)
        actionView?.setData(taskTripModel)
    }

    /**
     * Also feeds tripInfoView, which binds its plate only on its first setData, so repeated calls
     * refresh everything else there.
     */
    fun setData(taskTripModel: TaskTripModel) {
        sheetView?.setData(taskTripModel)
        infoView?.setData(taskTripModel)
        actionView?.setData(taskTripModel)
        tripInfoView?.setData(taskTripModel)
    }

    /**
     * The same listener is passed to tripInfoView as a MapView, so a SheetListener must also be
     * one.
     */
    fun setListener(listener: SheetListener) {
        // Only the expense summary and tripInfoView receive the listener; sheetView and infoView
        // get none.
        actionView?.setListener(listener)
        tripInfoView?.setListener(listener)
    }

    // The known types are matched, but none of them changes the layout
    fun setType(type: String?) {
        when (type) {
            "With_Destination" -> {
            }
            "No_Destination" -> {
            }
            "Motorcycle" -> {
            }
        }
    }
}
