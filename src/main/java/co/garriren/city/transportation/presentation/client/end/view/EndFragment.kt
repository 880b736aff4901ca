/*
 * Runs the end-of-trip screen. onCreateView reads the "TASK" parcelable and builds an EndTripView,
 * passing this fragment as its ViewCallbacks. onActivityCreated then injects, creates the view
 * model, deletes the current trip info and hands the task to the view. Slide values are sent as a
 * rate. Hiding the view ends the flow: it posts a page-range event, sends a positive tip, then
 * opens HomeFragment.
 */
package co.garriren.city.transportation.presentation.client.end.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment
import app.trip.events.ViewCallbacks
import app.client.end.EndViewModel
import javax.inject.Provider
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.events.city.CityEventHandler
import app.provider3.MapStyles
import transport.end.injection.EndTripView

class EndFragment : BaseFragment(), ViewCallbacks {

    /**
     * Stays null until initViewModel runs, so every earlier ?. call on it is skipped.
     */
    var viewModel: EndViewModel? = null

    /**
     * A lateinit field filled by inject in onActivityCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var factory: Provider<ViewModelProvider.Factory>

    private var tipView: EndTripView? = null

    private var task: TaskTripModel? = null

    override fun onSlideOffset(value: Float) {
        // toInt truncates toward zero, so 3.7 is sent as 3; nothing is sent if the task, its id or
        // the view model is null.
        task?.id?.toInt()?.let { viewModel?.addRate(it, value.toInt()) }
    }

    override fun onHide() {
        finishPayment()
    }

    /**
     * Posts the event, then sends the tip, then opens the home screen, in that order.
     */
    fun finishPayment() {
        EventBus.getDefault().post(
            CityEventHandler.PageRangeEvent(
                MapStyles.startPage,
                MapStyles.serviceId,
                null,
                null,
                false
            )
        )

        tipView?.tipAmount?.toInt()?.let {
            // A tip is sent only if the truncated amount is positive, so 0.9 becomes 0 and is
            // skipped.
            if (it > 0) {
                task?.id?.toInt()?.let { id ->
                    viewModel?.addTip(id, it)
                }
            }
        }

        val arguments = Bundle().apply {
            // HomeFragment receives the service id under the "SERVICE_ID" key.
            putInt("SERVICE_ID", MapStyles.serviceId)
        }

        HomeFragment().apply {
            this.arguments = arguments
            // The label is needed because inside apply, this refers to the new HomeFragment.
            this@EndFragment.addFragment(this)
        }
    }

    fun initViewModel() {
        viewModel = ViewModelProvider(this, factory.get()).get(EndViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must come before initViewModel, because that reads factory.
        TransportationProvider.appComponent.inject(this)

        initViewModel()
        viewModel?.deleteCurrentTripInfo()
        // tipView and task come from onCreateView, which runs earlier; if that returned null, this
        // does nothing.
        tipView?.setData(task)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Without a context no view is made, and task and tipView stay null.
        return if (container?.context == null) {
            null
        } else {
            arguments?.let {
                task = it.getParcelable("TASK")
            }
            tipView = EndTripView(container.context, this).apply {}
            tipView
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes only observers registered with the fragment itself as owner.
        viewModel?.loading?.removeObservers(this)
        viewModel?.error?.removeObservers(this)
    }
}
