/*
 * Shows a non-cancelable bottom sheet that hosts a LocationPermissionLayout and passes it a role
 * and a ServiceTypeView listener. Callers must call setRole and setListener before the view is
 * created, because onViewCreated copies both into the layout only once. Later calls change only
 * the stored fields.
 */
package app.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.transportation.presentation.base.view.location.LocationPermissionLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.trip.listener.ServiceTypeView
import app.res.ids2.StringIds
import app.resource.LayoutIds

class LocationPermissionBottomSheet : BottomSheetDialogFragment() {

    private lateinit var locationPermissionLayout: LocationPermissionLayout

    private var permissionListener: ServiceTypeView? = null
    /**
     * Stays 0 when setRole is not called before onViewCreated.
     */
    private var role: Int = 0

    fun setListener(listener: ServiceTypeView?) {
        this.permissionListener = listener
    }

    fun setRole(role: Int) {
        this.role = role
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StringIds.bottomSheetStyle)
        // Turns off back-press and outside-tap dismissal, so the user cannot close the sheet those
        // ways.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        locationPermissionLayout = inflater.inflate(LayoutIds.locationPermissionBottomSheet, container, false) as LocationPermissionLayout
        return locationPermissionLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        locationPermissionLayout.setRole(role)
        locationPermissionLayout.setListener(permissionListener)
    }
}
