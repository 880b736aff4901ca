/*
 * Shows a full-screen bottom sheet that cannot be cancelled and asks the user to update. Callers
 * set the description, update-button title and listener on the dialog before it is shown. The
 * dialog only stores these values. onViewCreated then copies them into the inflated
 * HardUpdateDialogLayout, so values set after the view exists do not reach the screen.
 */
package co.garriren.city.presentation.splash.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callback.SheetActionListener
import co.garriren.city.R
import bottomsheet.BaseBottomSheetDialog
import base.RegistrationFlow

class HardUpdateDialog : BaseBottomSheetDialog(), RegistrationFlow {

    private lateinit var hardUpdateDialogLayout: HardUpdateDialogLayout
    private var listener: SheetActionListener? = null
    private var description: String? = null
    private var updateTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_App_Dialog_FullScreen)
        // Back presses and touches outside cannot dismiss the sheet, so the user has to respond
        // through the layout's buttons.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws if the root of update_dialog_layout is not a HardUpdateDialogLayout.
        hardUpdateDialogLayout = inflater.inflate(
            R.layout.update_dialog_layout, container, false
        ) as HardUpdateDialogLayout
        return hardUpdateDialogLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireDialog().window?.setWindowAnimations(R.style.DialogAnimation)
        hardUpdateDialogLayout.setDescription(description)
        hardUpdateDialogLayout.setUpdateTitle(updateTitle)
        hardUpdateDialogLayout.setListener(listener)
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
}
