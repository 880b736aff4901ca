/*
 * Hosts the menu layout and opens other screens from its callbacks. onCreateView reads the
 * environment, support number and task id from arguments, inflates LayoutMenuFragment and
 * registers this fragment as its listener. onViewCreated injects and builds the rows for the
 * environment. Primary action goes back, secondary opens past trips, retry opens the ticket screen
 * with support number and task id, and close opens favourites.
 */
package co.garriren.city.transportation.presentation.menu.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.client.favourites.view.fragment.FavouritesFragment
import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment
import co.garriren.city.transportation.presentation.main.trips.view.fragment.PastTripsFragment
import listeners.ActionCallbacks
import app.provider3.TripRole
import resource.LayoutIds

class MenuFragment : BaseFragment(),  ActionCallbacks {

    /**
     * Stays client_menu only when there are no arguments.
     */
    private var environment: String = CLIENT_MENU
    private var supportNumber: String? = null
    private var taskId: Int? = null

    private var layoutMenu: LayoutMenuFragment? = null

    init {
        TripRole.initialize()
    }

    override fun onPrimaryAction() {
        goBack(true)
    }

    override fun onSecondaryAction() {
        // The environment travels through the constructor rather than arguments.
        openFragment(PastTripsFragment(environment))
    }

    override fun onRetry() {
        val bundle = Bundle().apply {
            putString(ARG_SUPPORT_NUMBER, supportNumber) // Passing support number
            // taskId is never null once arguments were read, because getInt returns 0 for a
            // missing key, so 0 is passed in that case.
            taskId?.let { putInt(ARG_TASK_ID, it) } // Passing task ID
        }
        openFragment(TicketFragment().apply {
            arguments = bundle
        })
    }

    private fun setupMenuListener() {
        layoutMenu?.listener = this
    }

    override fun onClose() {
        openFragment(FavouritesFragment())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.let {
            // A missing key becomes the text null, which applyEnvironment treats as a non-client
            // environment.
            environment = it.getString(ENVIRONMENT).toString()
            it.getInt(ROLE_ID)
            supportNumber = it.getString(ARG_SUPPORT_NUMBER)
            taskId = it.getInt(ARG_TASK_ID)
        }
        // The layout root must be a LayoutMenuFragment. Inflation has already run its
        // onFinishInflate, so setting the listener next is valid.
        layoutMenu = inflater.inflate(LayoutIds.layoutMenu, container, false) as LayoutMenuFragment
        setupMenuListener()
        return layoutMenu
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TransportationProvider.appComponent.injectMenu(this)

        // Each view creation inflates a fresh layout, so rows are added once per layout.
        layoutMenu?.applyEnvironment(environment)
    }

    companion object {
        private const val CLIENT_MENU = "client_menu"
        private const val ENVIRONMENT = "environment"
        private const val ROLE_ID = "role_id"
        private const val ARG_SUPPORT_NUMBER = "supportNumber"
        private const val ARG_TASK_ID = "taskId"
    }
}
