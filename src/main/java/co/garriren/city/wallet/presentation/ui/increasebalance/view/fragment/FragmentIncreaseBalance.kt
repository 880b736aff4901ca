/*
 * Runs a balance top-up screen where the user pays either online, by opening a payment URL in an
 * outside viewer, or by QR, by typing or scanning a reference. onViewCreated injects dependencies,
 * gets the view model and subscribes to its payment and transaction results. It then asks the view
 * model to load the credit account, which setupPaymentMethods and the amount checks read
 * afterwards, and attaches the listener. Submissions go from the listener to the view model.
 * Results come back through the observers, which toggle the progress bar, show snackbars on errors
 * and close the screen on success.
 */
package co.garriren.city.wallet.presentation.ui.increasebalance.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import binding.IncreaseBalanceBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.PaymentView
import co.garriren.city.wallet.presentation.model.TransactionView
import dagger.Lazy
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.factory3.startQrScanner
import increasebalance.IncreaseBalanceViewModel
import javax.inject.Inject
import listener.IncreaseBalanceListener
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils

/**
 * Called with the completed transaction after this screen has already been closed; not called for
 * online payments, which hand off to a URL instead. Recreated by the framework, the screen has no
 * such callback, so it closes itself.
 */
class FragmentIncreaseBalance(private val onTransactionResult: (TransactionView) -> Unit) : BaseFragment() {
    /**
     * Passes an empty lambda, so a transaction result reaching an instance built this way is
     * dropped.
     */
    constructor() : this({})

    private var binding: IncreaseBalanceBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, since
     * binding is null then.
     */
    private val viewBinding get() = binding!!

    /**
     * Filled by injectIncreaseBalance in onViewCreated, which has to run before the view model is
     * created from this factory.
     */
    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>

    private lateinit var iBViewModel: IncreaseBalanceViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = IncreaseBalanceBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        viewBinding.root.hideKeyboard()
    }

    override fun onStop() {
        super.onStop()
        viewBinding.root.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WalletInitProvider.getAppComponent().injectIncreaseBalance(this)

        iBViewModel = ViewModelProvider(this, factory.get()).get(IncreaseBalanceViewModel::class.java)
        observePayments()
        observeTransactions()
        setupAdapter()
        setupPaymentMethods()
        setupListener()
        // Runs last, after the observers and listener are attached, so a restored instance still
        // closes through the normal path.
        if (savedInstanceState != null) closeScreen(false)
    }

    private fun setupAdapter() {
        iBViewModel.loadCreditAccount()
        viewBinding.root.setAdapter(iBViewModel.creditAccount)
    }

    private fun observePayments() {
        // Of the four handlers, the first shows progress, the second handles success, the third
        // shows an error snackbar and the fourth hides progress.
        observeLiveData(iBViewModel.paymentResult) { result ->
            result?.handleResult(
                    { setProgressVisible(true) },
                    { view: PaymentView, _ ->
                        setProgressVisible(false)
                        // Hands the payment URL to whatever app handles ACTION_VIEW for it. The
                        // screen then closes without calling onTransactionResult.
                        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(view.url) }
                        startActivity(intent)
                        closeScreen(true)
                    },
                    { code, message -> showSnackbar(code = code, message = message) },
                    { setProgressVisible(false) }
            )
        }
    }

    private fun observeTransactions() {
        observeLiveData(iBViewModel.transactionResult) { result ->
            result?.handleResult(
                    { setProgressVisible(true) },
                    { view: TransactionView, _ ->
                        setProgressVisible(false)
                        closeScreen(true)
                        // Runs after closeScreen, so the caller receives the transaction only once
                        // the screen is already closing.
                        onTransactionResult(view)
                    },
                    { code, message -> showSnackbar(code = code, message = message) },
                    { setProgressVisible(false) }
            )
        }
    }

    private fun showQrCode() {
        requireActivity().startQrScanner(
                view?.rootView as ViewGroup,
                { result: String ->
                    if (result.isNotEmpty()) {
                        // Removes every occurrence of the wallet prefix followed by a colon. For
                        // example, with prefix W, a scan of W:12345 becomes 12345, and a scan
                        // without the prefix passes through unchanged.
                        viewBinding.root.setQrCode(result.replace("${iBViewModel.walletQrPrefix}:", ""))
                    } else {
                        viewBinding.root.setQrCode(result)
                    }
                }
        )
    }

    // type -2 is the default snackbar style, -3 is used for amount limit warnings
    private fun showSnackbar(code: String? = "", message: String?, type: Int = -2) {
        // Hides progress first, so any error or limit message also ends the loading state.
        setProgressVisible(false)
        val container = view?.rootView as ViewGroup
        val pbb = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) UiUtils.dp24 else 0
        // Only an empty code falls back to the raw message. Any other code, null included, is
        // looked up through MessageLocalizer.findMessageByCode2.
        if (code != "")
            TopSnackBars.showInGroup(requireActivity(), type, MessageLocalizer.findMessageByCode2(code), container, pbb).show()
        else
            TopSnackBars.showInGroup(requireActivity(), type, message, container, pbb).show()
    }

    private fun setupListener() {
        viewBinding.root.setListener(object : IncreaseBalanceListener {
            override fun onAmountSubmit(value: String, paymentMethod: String) {
                // With no method selected, submitting does nothing.
                if (paymentMethod == "") return

                if (paymentMethod == "online") {
                    // Missing or non-numeric limits become null, and that bound is then skipped.
                    // The value itself must be an integer string, because toBigInteger throws
                    // otherwise.
                    val minAmount = iBViewModel.creditAccount?.getOnlinePaymentMinimumAmount()?.toBigIntegerOrNull()
                    val maxAmount = iBViewModel.creditAccount?.getOnlinePaymentMaximumAmount()?.toBigIntegerOrNull()

                    if (minAmount != null)
                        // The comparison is strict. With a minimum of 500, an entry of 300 shows
                        // the -3 warning and stops, while 500 itself is accepted.
                        if (value.toBigInteger() < minAmount) {
                            val currency = " ${iBViewModel.creditAccount?.currencyName.orEmpty()}"
                            // The # placeholder is replaced by the limit formatted by
                            // UiUtils.formatNumber, a space and the currency name. A missing
                            // currency leaves just the trailing space.
                            val localizedArrayItem = Strings.online_payment_minimum_amount
                                    .replace("#", "${UiUtils.formatNumber(minAmount.toString())}$currency")
                            showSnackbar(message = localizedArrayItem, type = -3)
                            return
                        }

                    if (maxAmount != null)
                        if (value.toBigInteger() > maxAmount) {
                            val currency = " ${iBViewModel.creditAccount?.currencyName.orEmpty()}"
                            val localizedArrayItem = Strings.online_payment_maximum_amount
                                    .replace("#", "${UiUtils.formatNumber(maxAmount.toString())}$currency")
                            showSnackbar(message = localizedArrayItem, type = -3)
                            return
                        }

                    // Reached only when the amount is within both bounds. If the account is null,
                    // the id and currency are sent as empty strings.
                    iBViewModel.addBalanceOnline(
                            accountId = iBViewModel.creditAccount?.accountNumber.orEmpty(),
                            amount = value,
                            currency = iBViewModel.creditAccount?.currency.orEmpty()
                    )
                } else if (paymentMethod == "qr") {
                    // For QR, the submitted text is the reference and no amount limits apply.
                    // Method strings other than online and qr are ignored.
                    iBViewModel.addBalanceQr(
                            accountId = iBViewModel.creditAccount?.accountNumber.orEmpty(),
                            reference = value
                    )
                }
            }

            override fun onBackClick() {
                requireActivity().onBackPressed()
            }

            override fun onQrCodeClick() {
                showQrCode()
            }
        })
    }

    private fun setupPaymentMethods() {
        viewBinding.container.visibility = View.VISIBLE

        val paymentMethods = iBViewModel.creditAccount?.getPaymentMethods()

        // An account whose methods include none leaves the screen through the back press. The view
        // is then never given the methods.
        if (paymentMethods?.contains("none") == true) {
            requireActivity().onBackPressed()
            return
        }

        // A null list, when no account is loaded, is passed to the view as is.
        viewBinding.root.setIncreaseBalanceMethods(paymentMethods)
    }

    private fun setProgressVisible(visible: Boolean) {
        viewBinding.root.setProgressBarVisibility(visible)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so it is not kept after the view is destroyed, while the
        // fragment itself may live on.
        binding = null
    }
}
