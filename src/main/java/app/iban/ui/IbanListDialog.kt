/*
 * Fetches the account's IBAN list through CashViewModel and hands it to an IbanSelectionSheet
 * shown in this dialog's child fragment manager. The chosen IBAN string goes back through
 * onSelected to setInternationalBankAccountNumber. The sheet's close callback hides the progress
 * and reports whether an edit happened. Failure and completion both end in dismiss.
 */
package app.iban.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.di.viewmodels.CashViewModel
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import binding.ProgressDialogTransactionBinding
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView
import dagger.Lazy
import javax.inject.Inject
import result2.OperationResult

/**
 * Shows a progress dialog while the IBAN list loads, then opens the selection sheet as a child.
 * Error messages go to decoderView, because this dialog dismisses itself on error. Recreated by
 * the framework, the dialog has neither decoderView nor the callback, so it closes itself.
 */
class IbanListDialog(private val decoderView: ViewGroup?, private val setInternationalBankAccountNumber: (String) -> Unit) : DialogFragment() {
    /**
     * The framework needs a constructor without arguments when it recreates the fragment from
     * saved state.
     */
    constructor() : this(null, {})

    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var cashViewModel: CashViewModel
    /**
     * Set in onCreateView; reading viewBinding before that throws.
     */
    private var _viewBinding: ProgressDialogTransactionBinding? = null
    private val viewBinding: ProgressDialogTransactionBinding
        get() = _viewBinding!!

    private fun onSelected(iban: String) {
        setInternationalBankAccountNumber(iban)
    }

    private fun observeIbanList() {
        // Null results are ignored, and pending needs no action because the progress layout is
        // already the dialog's content.
        observeLiveData(cashViewModel.accountNumbersResultLiveData) { result ->
            if (result != null) {
                result.handleResult(
                        onPending = {},
                        onSuccess = { listIban: List<InternationalBankAccountNumberView>?, _: OperationResult? ->
                            this.showIbanList(
                                    listIban as MutableList<InternationalBankAccountNumberView>
                            )
                        },
                        onFailure = { codeInt: String?, message:String? ->
                            val addPadding = Build.VERSION.SDK_INT == 19
                            if(codeInt!=""){
                                TopSnackBars.showInGroup(requireActivity(), -2, MessageLocalizer.findMessageByCode2(codeInt), decoderView, if (addPadding) UiUtils.dp24 else 0).show()
                            }else{
                                TopSnackBars.showInGroup(requireActivity(), -2, message, decoderView, if (addPadding) UiUtils.dp24 else 0).show()
                            }

                            dismiss()
                        },
                        onComplete = { dismiss() })
            }
        }

    }


    private fun showIbanList(ibanList: MutableList<InternationalBankAccountNumberView>) {
        // The sheet receives the list, a selection callback and a close callback. The close
        // callback hides this dialog's progress and keeps the dialog open only when isEdited is
        // true.
        val ibanSelectionSheet = IbanSelectionSheet(ibanList,
                {s -> this.onSelected(s)})
                { isEdited -> viewBinding.root.setProgressVisible(false)
                //  If nothing was edited, dismiss this dialog as well
                if (!isEdited) {
                    dismiss()
                }}

        // Shown on the child manager, so the sheet lives inside this dialog and is removed with
        // it.
        ibanSelectionSheet.show(
                childFragmentManager,
                ibanSelectionSheet.tag
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _viewBinding = ProgressDialogTransactionBinding.inflate(inflater, container, false)
        // Touches outside the dialog do not close it while the list loads.
        dialog?.setCanceledOnTouchOutside(false)
        //Remove Dialog Title and set transparent window background
        if (dialog != null && dialog!!.window != null) {
            // requestFeature must run before content is added to the window, which is why it
            // happens before the view is returned.
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return viewBinding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WalletInitProvider.getAppComponent().injectIbanList(this)
        // Injection has to come before factory.get(), and the observer is registered before the
        // request so the result is handled.
        cashViewModel = ViewModelProvider(this, factory.get()).get(CashViewModel::class.java)
        observeIbanList()
        cashViewModel.getInternationalBankAccountNumbers()
        // The fetch is already started before this check, so a recreated dialog still sends one
        // request before closing.
        if (savedInstanceState != null) dismiss()

    }
}
