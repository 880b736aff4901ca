/*
 * Lets the user send a support ticket and dial a support phone number. onCreateView reads an
 * optional support number and task id from the arguments. onActivityCreated then injects the
 * factory, builds the view model and subscribes to it, and, if no number was passed, requests one
 * for the current location. The layout reports actions back through ActionCallback, and the view
 * model's streams update supportNumber, the send button and toasts.
 */
package co.garriren.city.transportation.presentation.main.ticket.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import callback.ActionCallback
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.core.kumap.geometry.GeoPoint
import app.model.LocationTracker
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.events.city.CityEventHandler
import javax.inject.Provider
import app.device.ErrorReporter
import co.garriren.city.R
import app.di.provider.TicketViewModel
import app.ui.style.UiUtils
import app.transport.viewmodel.LocationViewModel

class TicketFragment : BaseFragment(), ActionCallback {

    /**
     * This is only usable after inject in onActivityCreated, and initViewModels reads it, so
     * injection must come first.
     */
    @Inject
    lateinit var factory: Provider<ViewModelProvider.Factory>
    private var viewModel: TicketViewModel? = null

    private var layout: LayoutTicketFragment? = null

    /**
     * This is set from the arguments or later by the view model's support number stream, and
     * callSupport reads the latest value.
     */
    private var supportNumber: String? = null
    /**
     * A missing "taskId" argument reads back as 0 from the Bundle, and onResult turns that 0 into
     * null.
     */
    private var taskId: Int? = null

    override fun onCancel() {
        goBack(true)
    }

    private fun callSupport() {
        // ACTION_DIAL only opens the dialer with the number filled in, and with no number nothing
        // is started. Any exception, such as no app handling the intent, goes to ErrorReporter.
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            if (!supportNumber.isNullOrEmpty()) {
                intent.data = Uri.parse("tel:$supportNumber")
                context?.startActivity(intent)
            }
        } catch (ex: Exception) {
            ErrorReporter.reportException(ex)
        }
    }

    private fun getLocation(): GeoPoint? {
        return LocationTracker.getInstance().geoPoint
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        TransportationProvider.appComponent.inject(this)

        initViewModels()
        observeViewModel()
        // The request is made only when the arguments carried no number and a location is known;
        // otherwise no number is fetched here.
        if (supportNumber.isNullOrEmpty()) {
            getLocation()?.let {
                viewModel?.getSupportNumber(it.latitude, it.longitude)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.let {
            supportNumber = it.getString("supportNumber")
            taskId = it.getInt("taskId")
        }
        // The inflated root is cast to LayoutTicketFragment, so the root of fragment_ticket must
        // be that view type.
        layout = inflater.inflate(R.layout.fragment_ticket, container, false) as LayoutTicketFragment
        return layout as LayoutTicketFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout?.let {
            UiUtils.setLayoutDirectionByLocale(it)
        }
        layout?.setListener(this)
    }

    private fun initViewModels() {
        activity?.let {
            ViewModelProvider(it).get(LocationViewModel::class.java)
        }!!
        viewModel = ViewModelProvider(this, factory.get()).get(TicketViewModel::class.java)
    }

    private fun observeViewModel() {
        viewModel?.let {
            it.supportPhoneNumber.observe(viewLifecycleOwner, Observer { response ->
                response?.let {
                    supportNumber = it
                }
            })

            // The send button is reset on every emission, null or not, so the user can send again.
            // The success toast shows only for a non-null result.
            it.ticketResult?.observe(viewLifecycleOwner, Observer { response ->
                response?.let {
                    Toast.makeText(context, Strings.successfull_ticket, Toast.LENGTH_LONG).show()
                }
                layout?.resetSendButton()
            })

            it.error.observe(viewLifecycleOwner, Observer { errorApp ->
                errorApp?.also {
                    // Error code "10" also posts a CitySelectedEvent on the default EventBus
                    // before the message toast is shown.
                    if (it.errorCode == "10") {
                        EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
                    }
                    Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    override fun onRetry() {
        callSupport()
    }

    /**
     * Subject and message default to empty text, and a task id of 0 is sent as null: taskId 0
     * gives null, 42 gives 42. Without a known location no ticket is created and the send button
     * is reset instead.
     */
    override fun onResult(subject: String?, message: String?) {
        layout?.hideKeyboard()
        getLocation()?.let {
            viewModel?.createTicket(
                subject.orEmpty(),
                message.orEmpty(),
                it,
                taskId?.takeIf { !it.equals(0) }
            )
        } ?: layout?.resetSendButton()
    }
}
