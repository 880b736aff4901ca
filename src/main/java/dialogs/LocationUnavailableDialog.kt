package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.RetryCallback
import co.garriren.city.R
import co.garriren.city.kumart.home.view.dialog.LocationPermissionIsNotAvailableDialogLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The store's sheet telling that the location is not available, with a retry button. The texts and
 * the listener are set before the sheet is added.
 */
class LocationUnavailableDialog : BottomSheetDialogFragment() {

    private var listener: RetryCallback? = null
    private var retry = ""
    private var message = ""

    fun setListener(listener: RetryCallback?) {
        this.listener = listener
    }

    fun setup(retry: String, message: String) {
        this.retry = retry
        this.message = message
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.store_location_unavailable_dialog, container, false) as LocationPermissionIsNotAvailableDialogLayout
        layout.setContent(retry, message)
        layout.setListener(listener)
        return layout
    }
}
