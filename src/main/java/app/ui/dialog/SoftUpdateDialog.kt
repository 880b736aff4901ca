/*
 * Shows a bottom-sheet dialog. Its texts and listener are given through setters and pushed into
 * the inflated custom layout once the view exists. The setters only store values in fields, so
 * they must run before onViewCreated to take effect; later calls do not reach the layout. The
 * listener is told of dismissal from onDetach.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callback.SheetActionListener
import co.garriren.city.R
import co.garriren.city.presentation.splash.view.dialog.SoftUpdateDialogLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SoftUpdateDialog : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; touching it before then throws because it is lateinit.
     */
    private lateinit var layout: SoftUpdateDialogLayout
    private var description: String? = null
    private var updateTitle: String? = null
    private var cancelTitle: String? = null
    private var listener: SheetActionListener? = null

    private val views: MutableMap<Int, View> = mutableMapOf()

    fun setCancelTitle(cancelTitle: String?) {
        this.cancelTitle = cancelTitle
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    fun setListener(listener: SheetActionListener?) {
        this.listener = listener
    }

    fun setUpdateTitle(updateTitle: String?) {
        this.updateTitle = updateTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, and onCreate comes before that step.
        setStyle(STYLE_NORMAL, R.style.BottomSheetLight)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout resource's root must be a SoftUpdateDialogLayout, or this cast throws.
        layout = inflater.inflate(R.layout.soft_update_dialog_layout, container, false) as SoftUpdateDialogLayout
        return layout
    }

    override fun onDetach() {
        super.onDetach()
        // Dismissal is reported on detach, so it also fires when the fragment is removed without
        // the user closing the sheet.
        listener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All four values are copied here in one pass, reading whatever the setters had stored by
        // this point.
        layout.setDescription(description)
        layout.setUpdateTitle(updateTitle)
        layout.setCancelTitle(cancelTitle)
        layout.setListener(listener)
    }

    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
