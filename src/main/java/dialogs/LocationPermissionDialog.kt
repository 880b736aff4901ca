package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.task.Cancellable
import co.garriren.city.R
import co.garriren.city.kumart.home.view.dialog.LocationPermissionPrivacyDialogLayout1
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The store's sheet asking for the location permission: ok calls the listener's release, cancel its
 * cancel. The texts and the listener are set before the sheet is added.
 */
class LocationPermissionDialog : BottomSheetDialogFragment() {

    private var listener: Cancellable? = null
    private var message = ""
    private var ok = ""
    private var cancel = ""

    fun setListener(listener: Cancellable?) {
        this.listener = listener
    }

    fun setup(message: String, ok: String, cancel: String) {
        this.message = message
        this.ok = ok
        this.cancel = cancel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.store_location_permission_dialog, container, false) as LocationPermissionPrivacyDialogLayout1
        layout.setTexts(message, ok, cancel)
        layout.setListener(listener)
        return layout
    }
}
