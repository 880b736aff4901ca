/*
 * Shows a transparent, untitled progress dialog while the transaction view model loads details for
 * the given ids, then opens a child sheet with the result. onViewCreated injects the factory,
 * creates a fragment-scoped view model, registers the observer and only then starts the load. A
 * charge that is a QR charge not yet scanned goes to ChargeResultSheet, and anything else goes to
 * TransactionResultDialog. Either sheet reports back through a Boolean callback: any value hides
 * the spinner, and false also dismisses this dialog. Error and other outcomes show a message or
 * simply dismiss.
 */
package app.inject.transaction

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.ViewModelProvider
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.device.ErrorReporter
import app.factory3.MessageLocalizer
import app.ui.interpolators.TopSnackBars
import app.wallet.transaction.TransactionViewModel
import binding.ProgressDialogTransactionBinding
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import dagger.Lazy
import androidx.fragment.app.DialogFragment

/**
 * Both ids default to null, and the framework's no-argument recreation leaves them null. They are
 * passed to loadTransactionDetails exactly as held.
 */
class TransactionProgressDialog(
    private val transactionId: String? = null,
    private val chargeId: String? = null
) : DialogFragment() {

    private lateinit var viewBinding: ProgressDialogTransactionBinding
    private lateinit var transactionViewModel: TransactionViewModel

    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>

    private fun observeTransaction() {
        observeLiveData(
            transactionViewModel.transactionDetail
        ) {
            // Null emissions are ignored. Of the four handleResult callbacks, the first does
            // nothing, the second receives the data, the third receives a code and message, and
            // the fourth dismisses.
            if (it != null) {
                it.handleResult({

                }, { data, pageIndex ->
                    val type = data.type
                    val creationFlow = data.chargeView
                    // Only status "not_scanned" together with type "create_qr_charge" takes the
                    // charge branch. A null chargeView, another status or another type, such as
                    // "create_qr_charge" with status "scanned", opens TransactionResultDialog.
                    if ((creationFlow?.status == "not_scanned" && type == "create_qr_charge")) {
                        val bottomSheet =
                            ChargeResultSheet { result ->
                                viewBinding.root.setProgressVisible(false)
                                if (!result) {
                                    dismiss()
                                }
                            }
                        bottomSheet.setTransaction(data)
                        // The sheets are shown in childFragmentManager, so they belong to this
                        // dialog and are removed with it when it is dismissed.
                        bottomSheet.show(
                            childFragmentManager,
                            bottomSheet.tag
                        )
                    } else {
                        val bottomSheet =
                            TransactionResultDialog(data) { result ->
                                viewBinding.root.setProgressVisible(false)
                                if (!result)
                                    dismiss()
                            }
                        // If show throws, the error is reported and the sheet's callback never
                        // runs, so this dialog stays open with its spinner.
                        try {
                            bottomSheet.show(
                                childFragmentManager,
                                bottomSheet.tag
                            )
                        } catch (e: Exception) {
                            ErrorReporter.reportException(e)
                        }
                    }
                }, { code, message ->

                    if (code != "") {
                        // With a non-empty code, the shown text comes from MessageLocalizer and
                        // replaces the message received. With an empty code, that received message
                        // is shown as is. In both cases the snackbar stays until dismissed, and
                        // the dialog closes.
                        val message = MessageLocalizer.findMessageByCode2(code)
                        TopSnackBars.show(
                            requireActivity(),
                            Snackbar.LENGTH_INDEFINITE,
                            message
                        ).show()
                    } else {
                        TopSnackBars.show(
                            requireActivity(),
                            Snackbar.LENGTH_INDEFINITE,
                            message
                        ).show()
                    }
                    dismiss()
                }, {
                    dismiss()
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = ProgressDialogTransactionBinding.inflate(inflater, container, false)

        // Touching outside does not close the progress dialog. Back can still cancel it, because
        // only outside touches are blocked.
        dialog?.setCanceledOnTouchOutside(false)

        if (dialog != null) {
            dialog?.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The window feature must be requested before content is set. DialogFragment
                // attaches the returned view to the dialog only after onCreateView.
                requestFeature(Window.FEATURE_NO_TITLE)
            }
        }

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WalletInitProvider.getAppComponent().injectTransactionProgress(this)

        transactionViewModel = ViewModelProvider(
            this,
            factory.get()
        )[TransactionViewModel::class.java]

        observeTransaction()

        // The observer is registered first, so this load's result reaches observeTransaction.
        transactionViewModel.loadTransactionDetails(chargeId, transactionId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
