/*
 * Bottom-sheet dialog for editing the user's full name. The field is prefilled from
 * KakManager.getFullName(), and each edit is copied into the name field. Accept sends the text
 * through KakManager.requestSimple with a nested NameSaveCallback. On success that callback
 * updates the debug logger's user name, posts a NameChangedEvent carrying the submitted text and
 * dismisses the dialog.
 */
package app.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.core.KakManager
import co.garriren.kubase.lib.view.component.editable_dialog.EditableBottomSheetLayout
import app.callback2.SuccessCallback
import app.editable.BaseEditableDialog
import editable.EditableCallback as EditableDialogListener
import app.support.DebugLogs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.events.city.CityEventHandler

class NameDialog : BaseEditableDialog() {

    private var layout: EditableBottomSheetLayout? = null
    /**
     * Text sent on accept; stays "" unless a stored full name exists or the user types.
     */
    private var name = ""

    /**
     * The spinner is turned on here and turned off in either NameSaveCallback method.
     */
    private fun saveName(newName: String) {
        layout?.setAcceptButtonProgress(true)
        // The callback is a nested class holding this dialog, which lets it reach the private
        // layout field through that reference.
        KakManager.requestSimple(
            NameSaveCallback(newName, this),
            newName
        )
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    private fun setupListeners() {
        setDialogListener(object : EditableDialogListener {
            override fun onCancel() {
                popChildFragmentsAndDismiss()
            }

            override fun onAccept() {
                saveName(name)
            }

            override fun onTextChanged(editTextText: String?) {
                if (editTextText != null) {
                    name = editTextText
                }
            }
        })
    }

    private fun populateFields() {
        layout?.setTitle(Strings.name)
        layout?.setEntryBoxIcon(R.drawable.general_ic_user)
        val currentName = KakManager.getFullName()
        // With no stored name the field stays blank and name stays "". Seeding it directly is
        // needed because the listener is attached only after this runs.
        if (!currentName.isNullOrEmpty()) {
            name = currentName
            layout?.setEditTextValue(currentName)
        }
        layout?.setEditTextHint(Strings.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layout = super.onCreateView(inflater, container, savedInstanceState) as EditableBottomSheetLayout?
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateFields()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the submitted text for the event and the dialog for UI updates.
     */
    private class NameSaveCallback(val name: String, val dialog: NameDialog) : SuccessCallback {
        override fun onSuccess() {
            // The logger's name is read back from KakManager after the save, not taken from the
            // submitted text.
            DebugLogs.logger.setUserName(KakManager.getFullName())
            EventBus.getDefault().post(CityEventHandler.NameChangedEvent(name))
            dialog.popChildFragmentsAndDismiss()
            dialog.layout?.setAcceptButtonProgress(false)
        }

        /**
         * Shows the generic error toast, clears the spinner and leaves the dialog open.
         */
        override fun onProgress(progress: Int) {
            Toast.makeText(dialog.context, Strings.unknown_error, Toast.LENGTH_LONG).show()
            dialog.layout?.setAcceptButtonProgress(false)
        }
    }
}
