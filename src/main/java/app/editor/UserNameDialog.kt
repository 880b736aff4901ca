/*
 * Bottom-sheet dialog for editing the displayed user name. The field is prefilled from
 * KakManager.getDisplayUserName(), with a tip and a minimum length of 3 for enabling accept. Each
 * edit is copied into userName. Accept sends it through KakManager.requestPut. On success it posts
 * DisplayUserNameChangedEvent on the default EventBus and dismisses; otherwise it shows an error
 * toast and keeps the dialog open.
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
import app.model2.DisplayUserNameChangedEvent
import org.greenrobot.eventbus.EventBus

class UserNameDialog : BaseEditableDialog() {

    /**
     * Set in onCreateView and null before that, so every use goes through a safe call.
     */
    private var layout: EditableBottomSheetLayout? = null
    /**
     * Text sent on accept; stays "" unless a stored display name exists or the user types.
     */
    private var userName = ""

    private fun saveUserName(newUserName: String) {
        // The spinner is turned on here and turned off in both callbacks below.
        layout?.setAcceptButtonProgress(true)
        KakManager.requestPut(
            newUserName,
            object : SuccessCallback {
                override fun onSuccess() {
                    // The event is posted with no arguments, so it does not carry the new name
                    // itself.
                    EventBus.getDefault().post(DisplayUserNameChangedEvent())
                    popChildFragmentsAndDismiss()
                    layout?.setAcceptButtonProgress(false)
                }

                // The non-success path: shows the generic error toast and clears the spinner
                // without dismissing.
                override fun onProgress(progress: Int) {
                    Toast.makeText(
                        context,
                        Strings.unknown_error,
                        Toast.LENGTH_LONG
                    ).show()
                    layout?.setAcceptButtonProgress(false)
                }
            }
        )
    }

    private fun setupListeners() {
        setDialogListener(object : EditableDialogListener {
            override fun onCancel() {
                popChildFragmentsAndDismiss()
            }

            override fun onAccept() {
                saveUserName(userName)
            }

            override fun onTextChanged(editTextText: String?) {
                if (editTextText != null) {
                    userName = editTextText
                }
            }
        })
    }

    private fun populateFields() {
        layout?.setTitle(Strings.user_name)
        layout?.setEntryBoxIcon(R.drawable.general_ic_user_name)
        layout?.setTipVisibility(true)
        layout?.setTip(Strings.user_name_tip)
        val currentUserName = KakManager.getDisplayUserName()
        // A null or empty stored name leaves the field blank. Otherwise userName is seeded
        // directly, because the text listener is attached only later in onViewCreated.
        if (!currentUserName.isNullOrEmpty()) {
            userName = currentUserName
            layout?.setEditTextValue(currentUserName)
        }
        layout?.setEditTextHint( Strings.user_name)
        // The minimum is set after any prefill, so it applies to the stored name as well as to
        // typed text.
        layout?.setMinCharLimitForEnabledAcceptButton(3)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layout = super.onCreateView(inflater, container, savedInstanceState) as EditableBottomSheetLayout?
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fields are filled before listeners are registered, so the prefill does not pass through
        // onTextChanged.
        populateFields()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
