/*
 * Shows a sheet of phone numbers and passes the chosen one, with whitespace stripped, to the
 * setPhoneNumber callback before closing. onCreate picks a dark or light style. onCreateView
 * builds the selection view and hooks the dialog's show event, and onViewCreated wires in the
 * listener and then the list. Once shown, the sheet opens fully expanded, and dragging it hidden
 * dismisses the fragment.
 */
package phonenumber.picker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.callback3.BasePresenter
import app.locale.ThemeManager
import co.garriren.city.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * BottomSheetDialogFragment to select a phone number. Recreated by the framework, the sheet has
 * neither the numbers nor the callback, so it closes itself.
 */
internal class PhoneNumberBottomSheet constructor(
    private val phoneNumbers: List<String>?,
    private val setPhoneNumber: (String?) -> Unit
) : BottomSheetDialogFragment() {

    constructor() : this(null, {})

    /**
     * Created in onCreateView, so bindListener and bindPhoneNumbers must run after that or the
     * lateinit access throws.
     */
    private lateinit var mSelectPhoneNumberLayout: PhoneNumberSelectionView


    fun bindListener() {

        mSelectPhoneNumberLayout.setListener(object : BasePresenter() {
            override fun onAction(arg: String?) {
                // remove spaces from the number
                setPhoneNumber(arg?.replace("\\s+".toRegex(), ""))
                // Closes the sheet right after the callback receives the number.
                dismiss()
            }
        })

    }

    fun bindPhoneNumbers(phoneNumbers: List<String>?) {
        mSelectPhoneNumberLayout.setPhoneNumberList(phoneNumbers)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any theme subtitle other than "dark" gets the light style. setStyle has to run here,
        // before the dialog is built.
        if (ThemeManager.getCurrentTheme().subtitle == "dark") {
            setStyle(0, R.style.BottomSheetDark)
        } else {
            setStyle(0, R.style.BottomSheetLight)
        }
        if (savedInstanceState != null) dismiss()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The dialog already exists at this point, and the show listener delays sheet setup until
        // the dialog is shown.
        val dialog = dialog
        dialog?.setOnShowListener {
            setupBottomSheet(this, it)
        }

        mSelectPhoneNumberLayout = PhoneNumberSelectionView(requireContext())
        return mSelectPhoneNumberLayout
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener goes in first so the adapter that bindPhoneNumbers creates copies it.
        bindListener()
        bindPhoneNumbers(phoneNumbers)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }


    companion object {

        private fun setupBottomSheet(
            fragment: PhoneNumberBottomSheet,
            dialogInterface: DialogInterface
        ) {
            // Finds the Material sheet container by its id, and configures nothing if it is
            // absent.
            val bottomSheetInternalId = R.id.design_bottom_sheet
            val bottomSheetDialog = dialogInterface as BottomSheetDialog


            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(bottomSheetInternalId)


            bottomSheet?.let {  // <- If there's a bottom sheet...
                val behavior = BottomSheetBehavior.from(it) // <- get its behavior,
                // With collapsed skipped, dragging down from expanded goes straight to hidden,
                // which the callback below turns into a dismissal.
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // <- and add a callback so that when [hidden], our fragment gets
                //    dismissed too.
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(sheet: View, offset: Float) = Unit

                    override fun onStateChanged(sheet: View, state: Int) {
                        if (state == BottomSheetBehavior.STATE_HIDDEN) {
                            fragment.dismiss()
                        }
                    }
                })
            }

        }
    }
}
