/*
 * Hosts the help screen. It inflates a HelpLayout and registers itself as that layout's
 * ScreenCallbacks, so each tapped row becomes an action. The support row dials
 * AppConfig.supportPhone, the ticket row opens SendTicketFragment, the about-us row opens
 * AboutUsFragment and the privacy row opens a web page through BrowserLauncher. The toolbar click
 * goes back.
 */
package co.garriren.city.presentation.help.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.R
import co.garriren.city.presentation.about_us.view.AboutUsFragment
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.ticket.view.SendTicketFragment
import app.ui.callbacks.ScreenCallbacks
import app.support.AppConfig
import support.IntentUtils
import app.phone.BrowserLauncher

class HelpFragment : CityBaseFragment(), ScreenCallbacks {

    // region views
    private lateinit var helpLayout: HelpLayout
    // endregion views

    // region base class overrides
    override fun onSendTicket() {
        openFragment(SendTicketFragment())
    }

    override fun onClose() {
        openFragment(AboutUsFragment())
    }

    override fun onRefresh() {

        // Reached from the support row. requireContext throws IllegalStateException if the
        // fragment is no longer attached.
        IntentUtils.dialPhoneNumber(requireContext(), AppConfig.supportPhone)
    }

    override fun onRetry() {
        // Reached from the privacy-policy row, not from a retry action.
        BrowserLauncher.openUrl(requireContext(), "https://app.example/privacy-policy")
    }

    override fun onDismiss() {
        // Reached from the toolbar click. It hands off to the activity's back handling rather than
        // closing this screen directly.
        requireActivity().onBackPressed()
    }

    private fun bindListener() {
        
        helpLayout.setListener(this)
    }
    // endregion base class overrides

    // region fragment lifecycle callbacks
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view: View = inflater.inflate(R.layout.city_help_layout, container, false)
        helpLayout = view as HelpLayout
        return helpLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // The listener is bound only after onCreateView has assigned helpLayout. Calling
        // bindListener earlier would throw UninitializedPropertyAccessException.
        bindListener()
    }
    // endregion fragment lifecycle callbacks

    // region base class overrides
    private var viewCache: MutableMap<Int, View> = LinkedHashMap<Int, View>()
    override fun clearViews() {
        viewCache.clear()
    }
    // endregion base class overrides
}
