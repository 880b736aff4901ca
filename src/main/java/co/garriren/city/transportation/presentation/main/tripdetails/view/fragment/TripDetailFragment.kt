/*
 * Shows a trip's details in a TripDetailView and handles the actions the view reports through
 * ServiceTypeView. onCreateView decodes the role and the trip from the arguments.
 * onActivityCreated, which runs later, injects the factory, builds the GlobalViewModel, starts
 * observing and hands the role and trip to the view. A chosen tab is kept in rating and applied to
 * the view when the global data stream reports success.
 */
package co.garriren.city.transportation.presentation.main.tripdetails.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment
import com.google.gson.Gson
import app.dialogs.DialogManager
import app.wrapper.IntPairHolder
import javax.inject.Inject
import app.trip.listener.ServiceTypeView
import org.greenrobot.eventbus.EventBus
import javax.inject.Provider
import app.task.model.TaskDetailModel
import app.di.singletons.GlobalViewModel
import app.trip.ui2.TripDetailView

class TripDetailFragment : BaseFragment(), ServiceTypeView {


    private var tripData: TaskDetailModel? = null
    /**
     * This holds the last tab passed to selectTab and starts at 0.
     */
    private var rating: Int = 0
    /**
     * This default is used only when there are no arguments; with arguments but no "ROLE" key,
     * toString turns the null into the text "null".
     */
    private var role: String = "client_menu"

    @Inject
    lateinit var factory: Provider<ViewModelProvider.Factory>

    private var tripDetailViewModel: GlobalViewModel? = null

    private var ratingView: TripDetailView? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        TransportationProvider.appComponent.inject(this)
        initViewModel()
        observeViewModel()
        // This runs after onCreateView, so ratingView and tripData are already set. ratingView is
        // null if onCreateView found no container context.
        ratingView?.setData(role, tripData)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.let {
            role = it.getString("ROLE").toString()
            tripData = Gson().fromJson(
                it.getString("DATA"),
                TaskDetailModel::class.java
            )
        }

        // Without a container or its context, no view is built and null is returned.
        container?.let {
            it.context?.let {
                ratingView = TripDetailView(it, this)
                return ratingView
            }
        }

        return null
    }

    override fun selectTab(tab: Int) {
        rating = tab
    }

    override fun dismiss3() {
        // The event is posted only when the trip has an id and the rate, converted to Int, is
        // above zero. For example, id 12 with rate 4 posts IntPairHolder(12, 4). The fragment goes
        // back in every case.
        tripData?.id?.toInt()?.let { taskId ->
            ratingView?.getRate()?.let {
                it.toInt().takeIf { it > 0 }?.let { rate ->
                    EventBus.getDefault().post(IntPairHolder(taskId, rate))
                }
            }
        }
        goBack(false)
    }

    private fun openTicketFragment() {
        // Only "taskId" is put, so TicketFragment receives no support number and looks one up by
        // location. A trip without an id leaves TicketFragment with a task id of 0, which it sends
        // as null.
        val bundle = Bundle()
        tripData?.let {
            it.id?.let {
                bundle.putInt("taskId", it.toInt())
            }
        }
        val ticketFragment = TicketFragment()
        ticketFragment.arguments = bundle
        addFragment(ticketFragment)
    }

    override fun clearInput() {
        openTicketFragment()
    }

    private fun initViewModel() {
        tripDetailViewModel = ViewModelProvider(this, factory.get())
            .get(GlobalViewModel::class.java)
    }

    private fun observeViewModel() {
        tripDetailViewModel?.let {
            it.getGlobalData()?.observe(viewLifecycleOwner, Observer { response ->
                response?.also {
                    // Only error == true counts as failure; false or null applies the stored
                    // rating to the view. The "rating" dialog is dismissed for any non-null
                    // response.
                    if (it.error == true) {
                        Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                    } else {
                        ratingView?.setRate(rating)
                    }
                    DialogManager.getInstance().dismissDialog("rating")
                } ?: run {
                    Toast.makeText(context, "oh No!!!!", Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    companion object {
    }
}
