/*
 * Shows a full-screen, non-cancelable dialog for a lost connection and passes each tap on its
 * retry button to every registered RetryCallback. Callers register with addCallback and unregister
 * with removeCallback. The callback list belongs to the dialog, not the view, so it survives view
 * recreation. onCreateView inflates the layout, and onViewCreated wires the layout's retry button
 * to a loop over the callbacks.
 */
package co.garriren.city.presentation.base.view.other_view.no_connection_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bottomsheet.BaseBottomSheetDialog
import base.RegistrationFlow
import callback.RetryCallback
import co.garriren.city.R
import java.util.concurrent.CopyOnWriteArrayList

class NoConnectionBottomSheetDialog : BaseBottomSheetDialog(), RegistrationFlow {

    // region views
    private lateinit var noConnectionBottomSheetLayout: NoConnectionBottomSheetLayout
    // endregion views

    // region properties
    private val callbacks = CopyOnWriteArrayList<RetryCallback?>()
    // endregion properties

    // region lifecycle callbacks
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_App_Dialog_FullScreen)
        // With isCancelable false, a back press or a tap outside does not dismiss the dialog; only
        // code can dismiss it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View =
            inflater.inflate(R.layout.no_connection_bottom_sheet_dialog, container, false)
        noConnectionBottomSheetLayout = view as NoConnectionBottomSheetLayout
        return noConnectionBottomSheetLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after inflation. By then the layout's onFinishInflate has bound the retry
        // button, and setListener needs that button.
        bindRetryListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // endregion lifecycle callbacks

    // region functions
    fun addCallback(noConnectionCallback: RetryCallback) {
        // Duplicates are kept. If the same callback is added twice, one tap calls it twice, and
        // one removeCallback removes only the first copy.
        callbacks.add(noConnectionCallback)
    }

    fun removeCallback(noConnectionCallback: RetryCallback) {
        callbacks.remove(noConnectionCallback)
    }

    private fun bindRetryListener() {

        noConnectionBottomSheetLayout.setListener(object : RetryCallback {

            override fun onRetry() {
                // Iterating a CopyOnWriteArrayList walks a snapshot. A callback that adds or
                // removes callbacks inside onRetry causes no ConcurrentModificationException, and
                // the change takes effect from the next tap.
                for (callback in callbacks) {
                    callback?.onRetry()
                }
            }
        })
    }
    // endregion functions

    private var viewCache: MutableMap<Int, View> = LinkedHashMap<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }
}
