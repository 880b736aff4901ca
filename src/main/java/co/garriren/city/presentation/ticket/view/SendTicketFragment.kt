/*
 * Hosts the ticket form and sends what the user enters. TicketLayout reports submit or cancel
 * through ResultListener. On submit, the fragment gathers report parameters, wraps the message
 * with account details and hands it to SendTicketViewModel. The view model's result LiveData then
 * drives the screen: loading shows progress, success shows a toast and leaves the screen, and
 * failure shows a toast and keeps the form open.
 */
package co.garriren.city.presentation.ticket.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.core.KakManager
import app.injection.viewmodel.ViewModelFactory as ProviderViewModelFactory
import app.image.ReportParams
import javax.inject.Inject
import app.callbacks.ResultListener
import app.ticket2.SendTicketViewModel
import toast.ToastUtils

class SendTicketFragment : CityBaseFragment(), ResultListener {

    /**
     * This must be injected before onViewCreated, because initViewModel reads it and reading a
     * lateinit field before it is set throws.
     */
    @Inject
    lateinit var sendTicketViewModelFactory: ProviderViewModelFactory
    private lateinit var sendTicketViewModel: SendTicketViewModel
    private lateinit var ticketLayout: TicketLayout

    override fun onResult(subject: String?, message: String?) {
        // The string from ReportParams.buildParams goes to sendTicket as its base64 image
        // argument.
        val base64 = ReportParams.buildParams(requireContext())
        sendTicket(subject, message, base64)
    }

    override fun onCancel() {
        closeScreen()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ticketLayout = inflater.inflate(
            R.layout.city_ticket_layout, container, false
        ) as TicketLayout
        return ticketLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel must run first, because both observeState and a submit coming through the
        // listener use sendTicketViewModel.
        initViewModel()
        observeState()
        bindListener()
    }

    fun bindListener() {
        ticketLayout.setListener(this)
    }

    fun initViewModel() {
        sendTicketViewModel = ViewModelProvider(this, sendTicketViewModelFactory).get(
            SendTicketViewModel::class.java
        )
    }

    fun observeState() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // ticketLayout is not touched after that.
        sendTicketViewModel.getResult().observe(viewLifecycleOwner) { result: Result<*> ->
            onTicketState(this, result)
        }
    }

    /**
     * The context parameter is the fragment itself, passed in by observeState, and statuses other
     * than the three handled ones are ignored.
     */
    private fun onTicketState(context: SendTicketFragment, result: Result<*>) {
        when (result.status) {
            Result.Status.LOADED -> {
                context.ticketLayout.setProgress(false)
                ToastUtils.showToast(context.requireContext(), Strings.ticket_sent_successful)
                context.closeScreen()
            }
            Result.Status.ERROR -> {
                context.ticketLayout.setProgress(false)
                ToastUtils.showToast(context.requireContext(), Strings.ticket_sent_fail)
            }
            Result.Status.LOADING -> {
                context.ticketLayout.setProgress(true)
            }
            else -> {}
        }
    }

    fun closeScreen() {
        requireActivity().onBackPressed()
    }

    /**
     * Builds a message with <br> breaks from KakManager account data. For example, mobile
     * 9121234567 and ticket "hi" give a message containing mobile:+9121234567 and ending in
     * ticket::hi.
     */
    fun buildTicketMessage(ticket: String?): String {
        val mobile = KakManager.getMobile()
        // Prefix the mobile number with "+" when it is missing
        val formatMobile =
            if (!mobile.startsWith("+")) "+" + KakManager.getMobile() else KakManager.getMobile()
        return "user id:" + KakManager.getAccountId() + "<br>mobile:" + formatMobile + "<br>user name:" + KakManager.getDisplayUserName() + "<br>" + "platform:Android<br>" + "ticket::" + ticket
    }

    fun sendTicket(subject: String?, ticket: String?, base64Image: String) {
        val buildTicketMessage = buildTicketMessage(ticket)
        sendTicketViewModel.sendTicket(subject, buildTicketMessage, base64Image)
    }
}
