/*
 * Yes/no bottom sheet that asks the user to confirm logout. onCreateView keeps the layout built by
 * the parent, and onViewCreated fills in its texts and button callbacks. The dialog is registered
 * on the default EventBus from onAttach until onDetach. Pressing yes shows progress and posts an
 * event. Any CityEvent delivered while the dialog is attached closes it.
 */
package logout.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model2.CityEvent
import co.garriren.city.presentation.base.res.Strings
import co.garriren.kubase.lib.view.component.accept_cancel_dialog.YesNoBottomSheetLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import ui.yesno.YesNoBottomSheetDialog
import ui.yesno.YesNoCallback

class LogoutConfirmDialog : YesNoBottomSheetDialog() {

    /**
     * This map is only ever cleared, in onDestroyView.
     */
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var yesNoLayout: YesNoBottomSheetLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The parent must return a YesNoBottomSheetLayout, or this cast throws. The reference is
        // kept so the later setters can reach it.
        yesNoLayout = super.onCreateView(inflater, container, savedInstanceState) as YesNoBottomSheetLayout
        return yesNoLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the layout already exists. Texts go before the listener, but neither
        // depends on the other.
        bindTexts()
        bindListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration starts at attach, before any view exists, which is why the layout calls
        // elsewhere are null-safe.
        registerEventBus()
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    private fun dismissDialog() {
        // The child back stack is popped first. dismiss() is then skipped when the fragment is no
        // longer added.
        childFragmentManager.popBackStack()
        if (isAdded) {
            dismiss()
        }
    }

    private fun registerEventBus() {
        // The guard stops a repeat attach from registering the same subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun setAcceptProgress(visible: Boolean) {
        yesNoLayout?.setAcceptButtonProgress(visible)
    }

    private fun bindTexts() {
        yesNoLayout?.setTitle(Strings.logout_title)
        yesNoLayout?.setDescription(Strings.logout_message)
        yesNoLayout?.setConfirmButtonTitle(Strings.yes_please)
    }

    private fun bindListener() {
        yesNoLayout?.setListener(object : YesNoCallback {
            // The accept button ("Yes, Please"): shows accept-button progress and posts the event
            // without dismissing; the dialog stays open until a CityEvent arrives.
            override fun onYes() {
                setAcceptProgress(true)
                EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
            }

            override fun onNo() {
                // Progress is cleared before closing, in case a yes press had turned it on.
                setAcceptProgress(false)
                dismissDialog()
            }
        })
    }

    // Closes the dialog when the logout request fails.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logoutFailure(cityEvent: CityEvent) {
        // ThreadMode.MAIN delivers this on the main thread, so the fragment can be dismissed
        // directly from the handler.
        dismissDialog()
    }
}
