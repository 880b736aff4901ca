/*
 * Shows a sheet that loads the available currencies and opens a new credit account for a chosen
 * wallet name and currency. Once the view exists, onViewCreated injects dependencies, builds the
 * view model from the injected factory, attaches observers to two LiveData streams, requests
 * currencies and installs the currency callback on the root view. Loaded currencies fill the root
 * view, and a valid choice calls addCreditAccount. A failure on either stream shows a snackbar,
 * and a failure or completion on either stream dismisses the sheet.
 */
package newaccount

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.currency.CurrencyCallback
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.locale.ThemeManager
import app.ui.interpolators.TopSnackBars
import binding.NewAccountBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.CurrencyView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import newaccount.viewmodel.NewAccountViewModel
import co.garriren.city.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import dagger.Lazy

/**
 * getStartUpInfo runs once a new account is added. Recreated by the framework, the sheet has no
 * such callback, so it closes itself.
 */
class NewAccountBottomSheet(
    private val getStartUpInfo: () -> Unit
) : BottomSheetDialogFragment() {
    /**
     * The framework needs a no-argument constructor to recreate the fragment; the empty callback
     * is never run, because onCreate dismisses a restored sheet.
     */
    constructor() : this({})
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var viewBinding: NewAccountBinding? = null
    private val binding get() = viewBinding!!

    /**
     * Filled by injectNewAccount in onViewCreated and must be set before the view model is
     * created; get() resolves the factory only when called.
     */
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var newAccountViewModel: NewAccountViewModel

    private var currencyListener: CurrencyCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the dialog is built, for the theme to apply.
        if (ThemeManager.getCurrentTheme().subtitle == "dark") {
            setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme_Dark)
        } else {
            setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        }
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = NewAccountBinding.inflate(inflater, container, false)

        with(binding.root) {
            setListener(currencyListener)
        }

        // The behaviour is configured on show, when the dialog's bottom sheet container can be
        // found.
        dialog?.setOnShowListener { expandBottomSheet(it) }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection has to come first, because the next statement reads factory.
        WalletInitProvider.getAppComponent().injectNewAccount(this)

        newAccountViewModel =
            ViewModelProvider(this, factory.get()).get(NewAccountViewModel::class.java)

        // Observers are attached before the request starts. setupCurrencyListener runs last, so
        // its callback replaces the listener set in onCreateView.
        observeCurrencies()
        observeCreditAccountState()
        requestNewAccount()

        setupCurrencyListener()

    }

    private fun expandBottomSheet(dialog: DialogInterface) {
        // The cast throws if the dialog is not a BottomSheetDialog.
        dialog as BottomSheetDialog

        // design_bottom_sheet is the Material container that wraps this fragment's view.
        val bottomSheet =
            dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        if (bottomSheet != null) {
            with(BottomSheetBehavior.from(bottomSheet)) {
                isFitToContents = true
                // The sheet opens fully expanded at its content height instead of peeking.
                state = BottomSheetBehavior.STATE_EXPANDED
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            // Dragging the sheet to hidden dismisses the fragment as well, so the
                            // dialog does not linger invisibly.
                            BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                })
            }
        }
    }

    private fun requestNewAccount() {
        // The request body is an empty JSON object, "{}", sent with a JSON media type.
        val service = "application/json".toMediaTypeOrNull()

        val rawData = JsonObject()

        val netRequest = RequestBody
            .create(service, rawData.toString())

        newAccountViewModel.getCurrencies(netRequest)
    }


    private fun observeCurrencies() {
        // With a non-empty failure code the snackbar shows the localized text for that code; with
        // an empty code it shows the raw message. The sheet is dismissed in either case and on
        // completion.
        observeLiveData(newAccountViewModel.currenciesStateLiveData) { result ->
            result?.handleResult(
                onPending = {
                },
                onSuccess = { currencies, _ ->
                    showCurrencies(currencies?.toList().orEmpty())
                },
                onFailure = { code, message ->

                    if (code != "") {
                        TopSnackBars.show(
                            this.requireActivity()!!,
                            -2,
                            MessageLocalizer.findMessageByCode2(code),
                        ).show()
                    } else {
                        TopSnackBars.show(
                            this.requireActivity()!!,
                            -2,
                            message
                        ).show()
                    }
                    dismiss()
                },
                onComplete = { dismiss() }
            )
        }
    }

    private fun observeCreditAccountState() {

        // On success the sheet shows the account-added message, runs getStartUpInfo, then
        // dismisses. Failures are handled the same way as for the currency list.
        observeLiveData(newAccountViewModel.creditAccountStateLiveData) { result ->
            result?.handleResult(
                onPending = {
                },
                onSuccess = { account, _ ->
                    TopSnackBars.show(
                        this.requireActivity()!!,
                        -1,
                        Strings.message_new_credit_account_added
                    ).show()

                    getStartUpInfo()

                    dismiss()

                },
                onFailure = { code, message ->

                    if (code != "") {
                        TopSnackBars.show(
                            this.requireActivity()!!,
                            -2,
                            MessageLocalizer.findMessageByCode2(code),
                        ).show()
                    } else {
                        TopSnackBars.show(
                            this.requireActivity()!!,
                            -2,
                            message
                        ).show()
                    }
                    dismiss()
                },
                onComplete = {
                    dismiss()
                }
            )
        }
    }

    private fun showCurrencies(currencies: List<CurrencyView>) {
        binding.root.setCurrencies(currencies)
    }

    private fun setupCurrencyListener() {

        with(binding.root) {
            setListener(object : app.currency.CurrencyCallback {
                override fun onCurrencyChanged(
                    walletName: String, currency: CurrencyView
                ) {

                    // Both the name and the ISO code must be non-empty. For example, a currency
                    // with a null or "" iso is ignored without feedback, and no account request is
                    // sent.
                    if (walletName != "" && currency.iso != null
                        && currency.iso != ""
                    ) {
                        newAccountViewModel.addCreditAccount(
                            walletName, currency.iso!!
                        )
                    }
                }
            })
        }
    }

}
