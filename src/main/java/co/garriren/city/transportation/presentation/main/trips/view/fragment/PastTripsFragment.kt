/*
 * Shows a paged list of past trips in a PastTripsView and opens a trip detail screen when the view
 * reports a code. onActivityCreated injects the factory, builds the view model, subscribes to four
 * LiveData streams and requests page 1. PastTripsView is handed this fragment as its FeedbackView:
 * showLoading requests the stored next page, and showErrorCode passes the code to openTaskDetail.
 * Client and servant results go through matching pairs of handlers, and the page field is the
 * state they share with showLoading.
 */
package co.garriren.city.transportation.presentation.main.trips.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.main.tripdetails.view.fragment.TripDetailFragment
import com.google.gson.Gson
import ui.feedback.FeedbackView
import javax.inject.Provider
import javax.inject.Inject
import app.task.model.GetDetailTaskModel
import app.task.model.GetTasksModel
import injection.trips.PastTripsView
import trips.viewmodel.PastTripsViewModel

/**
 * Lists past trips for the given environment, which is passed along with every trip-list and
 * task-detail request. Recreated by the framework, the screen has no environment, so it closes
 * itself.
 */
class PastTripsFragment(
    private var environment: String?,
) : BaseFragment(), FeedbackView
{
    // Fragments need a no-argument constructor so the framework can re-instantiate them, and that
    // path cannot pass an environment.
    constructor() : this(null)

    // Stays null until onCreateView builds a view, so every call through it is a no-op before then
    // or when no container exists.
    private var adapter: PastTripsView? = null
    private var viewModel: PastTripsViewModel? = null
    // The next page to request. Each successful list result overwrites it with paginate.nextPage,
    // and a null nextPage leaves it unchanged; for example, nextPage 3 makes the next showLoading
    // call loadTrips(3, environment).
    private var page = 1

    // Filled by injectPastTrips in onActivityCreated; reading it earlier throws
    // UninitializedPropertyAccessException, so createViewModel must run after injection.
    @Inject
    lateinit var factory: Provider<ViewModelProvider.Factory>

    override fun showErrorCode(code: Int)
    {
        // The progress shown here is hidden by whichever detail handler receives a non-null
        // result.
        adapter?.showProgress()
        viewModel?.openTaskDetail(code, environment)
    }

    override fun dismiss()
    {
        goBack(false)
    }

    override fun showLoading()
    {
        // Uses the stored page rather than 1, so repeated calls walk forward through the pages.
        viewModel?.loadTrips(page, environment)
    }

    fun createViewModel()
    {
        // Scoped to this fragment, so later calls on the same fragment return the same
        // PastTripsViewModel.
        viewModel = ViewModelProvider(
            this,
            factory.get(),
        ).get(PastTripsViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        // Recreated, it is taken off at once: its view may have found no container, and the
        // observers below need that view.
        if (savedInstanceState != null)
        {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return
        }
        // Must come before createViewModel, which reads the injected factory.
        TransportationProvider.appComponent.injectPastTrips(this)

        createViewModel()
        observeLiveData()
        // The first load always asks for page 1 explicitly; later loads use page.
        viewModel?.loadTrips(1, environment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Without a container no view is built, and adapter stays null.
        return if (container == null || container.context == null)
        {
            null
        }
        else
        {
            PastTripsView(container.context, this).also {
                adapter = it
            }
        }
    }

    // The empty state is shown whenever the result carries no page number or no message to show
    private fun applyTripsPageResult(result: GetTasksModel?)
    {
        // A null result shows the empty state. An error shows its message as a toast, or nothing
        // if there is no message. Success replaces the adapter data with the returned tasks and
        // advances page.
        result?.let { tasksResult ->
            if (tasksResult.error == true)
            {
                tasksResult.message?.let { msg ->
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                }
            }
            else
            {
                tasksResult.data?.let {
                    adapter?.setData(it.tasks)
                    it.paginate?.nextPage?.let { result ->
                        page = result
                    }
                }
            }
        } ?: adapter?.showEmptyState()
    }

    // Applies the same handling to the servant trip stream.
    private fun applyTripsPage(result: GetTasksModel?) {
        result?.let { tasksResult ->
            if (tasksResult.error == true) {
                tasksResult.message?.let { msg ->
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                }
            } else {
                tasksResult.data?.let {
                    adapter?.setData(it.tasks)
                    it.paginate?.nextPage?.let { result ->
                        page = result
                    }
                }
            }
        } ?: adapter?.showEmptyState()
    }

    // Ignores null results. Otherwise it ends the progress started by showErrorCode. On success it
    // opens TripDetailFragment with the client role and the task detail as JSON; Gson writes a
    // missing detail as the text null.
    private fun openClientTripDetails(result: GetDetailTaskModel?)
    {
        if (result != null)
        {
            adapter?.hideProgress()
            if (result.error == true)
            {
                result.message?.let { msg ->
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                }
            }
            else
            {
                val taskDetailModel = mutableListOf<Any>()
                environment?.let {
                    taskDetailModel.add(it)
                }
                result.data?.taskDetail?.let { taskDetail ->
                    taskDetailModel.add(taskDetail)
                }
                val bundle = Bundle().apply {
                    putString(ROLE, CLIENT_MENU)
                    putString(DATA, Gson().toJson(result.data?.taskDetail))
                }
                openFragment(TripDetailFragment().apply {
                    arguments = bundle
                })
            }
        }
    }

    // Servant counterpart of openClientTripDetails; it differs only in putting SERVANT_MENU under
    // ROLE.
    private fun openServantTripDetails(result: GetDetailTaskModel?)
    {
        if (result != null)
        {
            adapter?.hideProgress()
            if (result.error == true)
            {
                result.message?.let { msg ->
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                }
            }
            else
            {
                adapter?.hideProgress()
                val taskDetailModel = mutableListOf<Any>()
                environment?.let {
                    taskDetailModel.add(it)
                }
                result.data?.taskDetail?.let {taskDetail ->
                    taskDetailModel.add(taskDetail)
                }
                val bundle = Bundle().apply {
                    putString(ROLE, SERVANT_MENU)
                    putString(DATA, Gson().toJson(result.data?.taskDetail))
                }
                openFragment(TripDetailFragment().apply {
                    arguments = bundle
                })
            }
        }
    }

    // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. Calling
    // this requires the fragment to have a view.
    fun observeLiveData()
    {
        viewModel?.clientTrips?.observe(viewLifecycleOwner, this::applyTripsPageResult)
        viewModel?.clientTaskDetail?.observe(viewLifecycleOwner, this::openClientTripDetails)
        viewModel?.servantTrips?.observe(viewLifecycleOwner, this::applyTripsPage)
        viewModel?.servantTaskDetail?.observe(viewLifecycleOwner, this::openServantTripDetails)
    }

    // Argument keys and role values written into the trip detail bundle.
    companion object
    {
        private const val ROLE = "ROLE"
        private const val DATA = "DATA"
        private const val CLIENT_MENU = "client_menu"
        private const val SERVANT_MENU = "servant_menu"
    }
}
