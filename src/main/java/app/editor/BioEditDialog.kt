/*
 * Bottom-sheet dialog for editing the user's bio. The text field is prefilled from
 * KakManager.getBio(), and every edit is copied into the bio field while a counter shows how many
 * of 70 characters remain. Accept sends that text through KakManager.requestGet. On success it
 * posts BioChangedEvent on the default EventBus and dismisses. onViewCreated fills the fields
 * before it registers the listener.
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
import app.model2.BioChangedEvent
import org.greenrobot.eventbus.EventBus

class BioEditDialog : BaseEditableDialog() {

    /**
     * Set in onCreateView from the base class's inflated view and null before that, so every use
     * goes through a safe call.
     */
    private var layout: EditableBottomSheetLayout? = null
    /**
     * Text sent on accept; starts empty and is seeded with the stored bio in populateFields.
     */
    private var bio = ""

    /**
     * The accept-button spinner is turned on here and turned off in both callbacks, so the button
     * stays busy until one of them runs.
     */
    private fun saveBio(newBio: String) {
        layout?.setAcceptButtonProgress(true)
        KakManager.requestGet(newBio, object : SuccessCallback {
            override fun onSuccess() {
                EventBus.getDefault().post(BioChangedEvent())
                popChildFragmentsAndDismiss()
                layout?.setAcceptButtonProgress(false)
            }

            // The non-success path: shows the generic error toast, clears the spinner and leaves
            // the dialog open.
            override fun onProgress(progress: Int) {
                Toast.makeText(context, Strings.unknown_error, Toast.LENGTH_LONG).show()
                layout?.setAcceptButtonProgress(false)
            }
        })
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    private fun setupListeners() {
        setDialogListener(object : EditableDialogListener {
            override fun onCancel() {
                popChildFragmentsAndDismiss()
            }

            override fun onAccept() {
                saveBio(bio)
            }

            override fun onTextChanged(editTextText: String?) {
                if (editTextText != null) {
                    if (editTextText.length >= 0) {
                        // Show how many characters are still available
                        val availableText = 70 - editTextText.length
                        // With 25 characters typed, 70 - 25 = 45 is shown; 70 matches the input
                        // filter and the starting counter set in populateFields.
                        layout?.setEntryBoxSecondaryText(availableText.toString())
                    }
                    // Updated on every change so onAccept sends whatever is currently in the box.
                    bio = editTextText
                }
            }
        })
    }

    private fun populateFields() {
        layout?.setTitle(Strings.bio)
        layout?.setEntryBoxIcon(R.drawable.general_ic_bio)
        layout?.setEntryBoxSecondaryTextVisibility(true)
        // Starts at the full 70 because onTextChanged has not run yet.
        layout?.setEntryBoxSecondaryText("70")
        layout?.setTipVisibility(true)
        layout?.setTip(Strings.bio_tip)
        layout?.setEditTextInputFilter(70)
        val currentBio = KakManager.getBio()
        // A null or empty stored bio leaves the field blank and bio as "". Otherwise bio is seeded
        // directly, because the text listener is attached only later in onViewCreated.
        if (!currentBio.isNullOrEmpty()) {
            bio = currentBio
            layout?.setEditTextValue(currentBio)
        }
        layout?.setEditTextHint(Strings.bio)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null from super stays null through this cast, but any other view type throws
        // ClassCastException.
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

    companion object
}
