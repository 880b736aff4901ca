/*
 * Shows the end-of-trip summary and leads back to the home screen. onCreateView builds an
 * EndActionView from the container's context and keeps it. onActivityCreated, which runs after it,
 * passes tripModel to that view. Pressing the end button replaces this fragment with
 * HomeFragmentServant, carrying the current service id.
 */
package co.garriren.city.transportation.presentation.servant.end.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.servant.home.view.fragment.HomeFragmentServant
import app.provider3.MapStyles
import trip.summary.view.TripSummaryView

class EndFragmentServant() : BaseFragment() {

    /**
     * Set only in onCreateView; if that returned early, this stays null and onActivityCreated
     * skips setData.
     */
    private var view: TripSummaryView? = null
    private var tripModel: TaskTripModel? = null

    /**
     * The only place tripModel is set; with the no-argument constructor, setData receives null.
     */
    constructor(tripModel: TaskTripModel) : this() {
        this.tripModel = tripModel
    }

    /**
     * Declared inner so onEndClick can reach this fragment's openHomeScreen.
     */
    inner class EndActionView(context: Context) : TripSummaryView(context) {
        override fun onEndClick() {
            openHomeScreen()
        }
    }

    // Goes back to the home screen of the current service.
    fun openHomeScreen() {
        val bundle = Bundle().apply {
            putInt("SERVICE_ID", MapStyles.getServiceId())
        }
        replaceFragment(HomeFragmentServant().apply { arguments = bundle })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.setData(tripModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a container context the summary view cannot be built, so no view is returned.
        if (container == null || container.context == null) {
            return null
        }

        val context = container.context
        val view = EndActionView(context)
        this.view = view
        return view
    }
}
