/*
 * Shows a bottom sheet that hosts an AddIbanView, where the user submits a title and an IBAN. The
 * fragment passes them to CashViewModel.addInternationalBankAccountNumber and observes
 * addAccountNumberResultLiveData to drive the confirm progress bar and the snackbars. onCreateView
 * builds the view and hooks the dialog's show listener. onViewCreated then injects the factory,
 * gets the view model, and wires the observer and listeners, all of which need the lateinit fields
 * already set. On success the sheet shows a snackbar on the host's root, runs the callback and
 * dismisses.
 */
package app.iban.ui

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.di.viewmodels.CashViewModel
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.iban.AddIbanView
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.res.ids2.ViewIds
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import dagger.Lazy
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import wallet.view.IbanActionListener

/**
 * dialogView is only the root for the success snackbar. internationalBankAccountNumbers runs after
 * a successful add, before the sheet is dismissed. Recreated by the framework, the sheet has
 * neither, so it closes itself.
 */
class AddIbanBottomSheet(private val dialogView : View?, private val internationalBankAccountNumbers : ()-> Unit) :
    BottomSheetDialogFragment() {

    /**
     * Gives the framework a no-argument constructor, with a null root and a callback that does
     * nothing.
     */
    constructor() : this(null, {})

    /**
     * Filled by injectAddIban in onViewCreated; the factory itself is only obtained when get() is
     * called while creating the view model.
     */
    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var cashViewModel: CashViewModel
    /**
     * Assigned in onCreateView; the listener and progress calls read it afterwards, and reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAddInternationalBankAccountNumberLayout: AddIbanView
    /**
     * Runs from the dialog's show listener. If no view with ViewIds.containerId is found, the
     * behaviour is left unchanged. Otherwise the sheet opens fully expanded at its content height.
     */
    private fun configureBottomSheet(dialog: DialogInterface) {
        val bottomSheetDialog = dialog as BottomSheetDialog

        val bottomSheet = bottomSheetDialog
            .findViewById<FrameLayout>(ViewIds.containerId)

        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.isFitToContents = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Dragging the sheet down to hidden dismisses the fragment as well, not
                        // only the sheet.
                        dismiss()
                    }
                }
            })
        }
    }

    private fun observeViewModel() {
        // Each emission is routed by handleResult, and a null result is ignored. Pending shows the
        // progress bar; success, failure and complete all hide it. On success the snackbar is
        // shown and the callback runs before dismiss().
        observeLiveData(cashViewModel.addAccountNumberResultLiveData) { result ->
            result?.handleResult(
                onPending = {
                    setConfirmProgressVisible(true)
                },
                onSuccess = { _, _ ->
                    setConfirmProgressVisible(false)
                    showSnackbar(Strings.message_add_iban_successfully)
                    internationalBankAccountNumbers.invoke()
                    dismiss()
                },
                onFailure = { code, message ->
                    setConfirmProgressVisible(false)
                    if (code != "") {
                        // A non-empty code is turned into text by MessageLocalizer; with an empty
                        // code the raw message is shown. Both use duration -2.
                        showErrorSnackbar(MessageLocalizer.findMessageByCode2(code), -2)
                    } else {
                        showErrorSnackbar("$message", -2)
                    }
                },
                onComplete = {
                    setConfirmProgressVisible(false)
                })
        }
    }

    private fun setupListeners() {
        // Back dismisses the sheet. Every account-name change is shown as an error snackbar with
        // duration -3.
        mAddInternationalBankAccountNumberLayout.setListener(object : IbanActionListener {
            override fun onBackClicked() {
                dismiss()
            }

            override fun onAccountNameChanged(txt: String) {
                showErrorSnackbar(txt, -3)
            }

            override fun onIbanSelected(view: InternationalBankAccountNumberView?) {
                // Nothing is submitted when the view is null or when either title or iBan is
                // missing.
                view?.let {
                    if (it.title != null && it.iBan != null)
                        cashViewModel.addInternationalBankAccountNumber(it.title!!, it.iBan!!)
                }
            }
        })
    }

    private fun setConfirmProgressVisible(visible: Boolean) {
        mAddInternationalBankAccountNumberLayout.setProgressBarConfirmVisibility(visible)
    }

    private fun showSnackbar(text : String) {
        // Anchors to the root of the host's dialogView rather than this sheet's view. On API 19
        // the status bar height is passed as the top inset; on other versions it is 0.
        val rootView = dialogView?.rootView as ViewGroup
        val TOP_INSERT = if (Build.VERSION.SDK_INT === 19) UiUtils.getStatusBarHeight(requireContext()) else 0
        val ctx = requireActivity()
        val sb = TopSnackBars.showInGroup(ctx, -1, text, rootView, TOP_INSERT)
        sb.show()
    }


    private fun showErrorSnackbar(text: String, duration : Int) {
        // Unlike showSnackbar, this anchors to the root of this fragment's own view and uses the
        // fragment's context cast to Activity.
        val rootView = view?.rootView as ViewGroup
        val TOP_INSERT = if (Build.VERSION.SDK_INT === 19) UiUtils.getStatusBarHeight(requireContext()) else 0
        val sb = TopSnackBars.showInGroup(context as Activity, duration, text, rootView, TOP_INSERT)
        sb.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style resource is chosen by the theme subtitle: "dark" selects titleTextId, and any
        // other value selects errorTextId.
        setStyle(
            STYLE_NORMAL,
            when (ThemeManager.getCurrentTheme().subtitle) {
                "dark" -> StringIds.titleTextId
                else -> StringIds.errorTextId
            }
        )
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered before the dialog is shown, so configureBottomSheet runs once the sheet
        // appears. The content view is built in code, not inflated.
        dialog?.setOnShowListener {
            configureBottomSheet(it)
        }
        mAddInternationalBankAccountNumberLayout = AddIbanView(requireContext())
        return mAddInternationalBankAccountNumberLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first, because factory.get() on the next line needs it. The view
        // model is scoped to this fragment.
        WalletInitProvider.getAppComponent().injectAddIban(this)
        cashViewModel = ViewModelProvider(this, factory.get()).get(CashViewModel::class.java)
        observeViewModel()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
