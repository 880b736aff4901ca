/*
 * Shows a RequirementModel in a RequirementView and reacts to route callbacks from that view.
 * Setup runs in order: onCreateView builds contentView, and then onActivityCreated injects the
 * factory, gets the view models, starts observers and passes the requirement to the view.
 * Addresses arrive from the activity-scoped LocationViewModel into selectedAddress and are handed
 * to the view only when onRouteEnd fires. Changed stops are forwarded to the MapScreen listener
 * given at construction.
 */
package co.garriren.city.transportation.presentation.client.requirement.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.address.model.AddressResultModel
import base.BaseFragment
import route.callback.RouteCallback
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.PushMessageModel
import co.garriren.city.transportation.presentation.client.map.view.MapFragment
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel
import errors.ExceptionParserHolder
import javax.inject.Inject
import app.map4.MapScreen
import javax.inject.Provider
import app.di.requirement.RequirementView
import result.ResultModel
import app.ui.style.UiUtils
import app.transport.viewmodel.LocationViewModel

class RequirementFragment : BaseFragment, RouteCallback {
    private var resultsListener: MapScreen? = null
    private var contentView: RequirementView? = null
    private var requirement: RequirementModel? = null
    private var sharedViewModel: LocationViewModel? = null
    private var selectedAddress: AddressResultModel? = null

    @Inject
    lateinit var factory: Provider<ViewModelProvider.Factory>

    /**
     * With this constructor requirement and resultsListener stay null, so setData is skipped and
     * onStopsChanged forwards nothing.
     */
    constructor(): super()

    constructor(model: RequirementModel, listener: MapScreen): super() {
        resultsListener = listener
        requirement = model
    }

    private fun initViewModels() {
        ViewModelProvider(this, factory.get())
                .get(ExceptionParserHolder::class.java)
        // Scoping to the activity shares one LocationViewModel with other fragments of the same
        // activity, and it stays null when the fragment has no activity.
        sharedViewModel = activity?.let { act ->
            ViewModelProvider(act).get(LocationViewModel::class.java)
        }
    }

    private fun observeViewModel() {
        sharedViewModel?.pushMessage?.observe(viewLifecycleOwner, Observer { p ->
            onPushMessage(p)
        })

        sharedViewModel?.address?.observe(viewLifecycleOwner, Observer {
            updateSelectedAddress(it)
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Injection must come before initViewModels because factory is lateinit and reading it
        // earlier throws.
        TransportationProvider.appComponent.inject(this)
        initViewModels()
        observeViewModel()
       requirement?.let {
           contentView?.setData(it)
       }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Without a container no view is built, contentView stays null, and every later
        // contentView call becomes a no-op.
        return if (container == null || container.context == null) {
            null
        } else {
            contentView = RequirementView(container.context, this)
            contentView
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        activity?.let { act ->
            sharedViewModel?.pushMessage?.removeObservers(this@RequirementFragment)
            sharedViewModel?.address?.removeObservers(this@RequirementFragment)
            sharedViewModel?.addressText?.removeObservers(this@RequirementFragment)
        }
    }

    private fun updateSelectedAddress(address: AddressResultModel?) {
        selectedAddress = address
    }

    private fun onPushMessage(model: PushMessageModel?) {}

    override fun onRouteStart(fieldId: Int) {
        // The field id is set on the MapFragment before it opens, so the map knows which field the
        // route belongs to.
        openFragment(MapFragment().also { it.fieldId = fieldId })
    }

    override fun onRouteUpdate() {
        goBack(false)
    }

    override fun onRouteEnd() {
        // Applies whatever address last arrived from the shared view model, which may still be
        // null if none came.
        contentView?.setSelectedAddress(selectedAddress)
    }

    /**
     * The new stops go to the listener before the keyboard is hidden and the fragment navigates
     * back.
     */
    override fun onStopsChanged(results: MutableList<ResultModel>) {
        resultsListener?.showServiceTypes(results)
        UiUtils.hideKeyboard(context)
        goBack(false)
    }

    companion object
}
