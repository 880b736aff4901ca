/*
 * Shows a bottom sheet listing the account numbers passed to its constructor and hands the one the
 * user taps back to the caller through a callback. After creation it injects itself, obtains
 * CashViewModel, shows the initial list and then replaces it with each successful result observed
 * from the view model. Row actions open nested sheets for editing or adding, or delete through the
 * view model. The progress callback is set to true when the view is created and to false on pause
 * or cancel. CashViewModel also computes the corner radius while the sheet is dragged.
 */
package app.iban.ui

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
import app.factory3.dpToPxOf
import app.factory3.getStatusBarHeight
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.resources.ids.ViewIds
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import binding.BottomSheetIbanBinding
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import dagger.Lazy
import wallet.view.IbanListListener

/**
 * The three constructor arguments are only copied into private fields and used after the view
 * exists.
 */
class IbanSelectionSheet(
    internationalBankAccountNumbersView: List<InternationalBankAccountNumberView>,
    internationalBankAccountNumberSelected: (String) -> Unit,
    goneProgressBar: (Boolean) -> Unit
) : BottomSheetDialogFragment() {

    private lateinit var cashViewModel: CashViewModel

    /**
     * Dagger Lazy: the factory is only created by the first get() in onViewCreated, after
     * injection has filled this field.
     */
    @Inject lateinit var factory: Lazy<ViewModelProvider.Factory>

    private var viewBinding: BottomSheetIbanBinding? = null
    private val internationalBankAccountNumbers: List<InternationalBankAccountNumberView> =
        internationalBankAccountNumbersView

    private val onIbanSelected: (String) -> Unit = internationalBankAccountNumberSelected

    private val progressCallback: (Boolean) -> Unit = goneProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val theme = ThemeManager.getCurrentTheme().subtitle

        // The style passed to setStyle depends on whether the current theme's subtitle equals
        // "dark".
        if (theme == "dark") {
            setStyle(STYLE_NORMAL, StringIds.titleTextId)
        } else {
            setStyle(STYLE_NORMAL, StringIds.errorTextId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = BottomSheetIbanBinding.inflate(inflater, container, false)

        // The sheet's behaviour can only be configured once the dialog is showing, so this defers
        // it to the show listener. configureSheet reads cashViewModel, so it depends on
        // onViewCreated having run first.
        dialog?.setOnShowListener { configureSheet(this, it) }

        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must come before the factory.get() call below, or the lateinit factory throws.
        WalletInitProvider.getAppComponent().injectIbanSelection(this)

        cashViewModel = ViewModelProvider(
            this,
            factory.get()
        ).get(CashViewModel::class.java)

        progressCallback(true)

        observeIbans()

        // Fills the list from the constructor data straight away; observeIbans replaces it when a
        // result arrives.
        setIbanNumbers(internationalBankAccountNumbers)

        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun configureSheet(
        sheet: IbanSelectionSheet,
        dialogInterface: DialogInterface
    ) {
        // If the dialog has no view with this id, the let block is skipped and the sheet keeps its
        // default behaviour.
        val bottomSheet = (dialogInterface as BottomSheetDialog)
            .findViewById<FrameLayout>(ViewIds.bottomSheet)

        bottomSheet?.let {
            BottomSheetBehavior.from(it).apply {
                isFitToContents = true
                // Opens the sheet fully expanded instead of at a peek height.
                state = BottomSheetBehavior.STATE_EXPANDED

                val statusBarHeight = sheet.resources.getStatusBarHeight()

                // The status bar height is handed to the view model as the base Y it uses when
                // computing offsets.
                sheet.cashViewModel.setBaseY(statusBarHeight)

                // Applies the starting background value; onSlide later makes the same call with
                // the radius from the view model.
                sheet.requireBinding().root.setBackground(UiUtils.dp24)

                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        val radius = sheet.cashViewModel.updateViewOffset(
                            bottomSheet,
                            slideOffset
                        )

                        // The radius is converted with dpToPxOf only while a context is attached;
                        // otherwise the raw radius is truncated to an Int.
                        if (sheet.context != null) {
                            sheet.requireBinding().root.setBackground(
                                dpToPxOf(radius, sheet.context!!).toInt()
                            )
                        } else {
                            sheet.requireBinding().root.setBackground(radius.toInt())
                        }
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                // A sheet dragged fully hidden is dismissed, so it does not stay
                                // attached while invisible.
                                sheet.close()
                            }
                            else -> { }
                        }
                    }
                })
            }
        }
    }

    private fun setupListeners() = requireBinding().root.setListener(
        object : IbanListListener {

            override fun onIbanClicked(internationalBankAccountNumberView: InternationalBankAccountNumberView) {
                // The sheet is dismissed before the caller is notified, and a null iBan is passed
                // on as an empty string.
                dismiss()

                onIbanSelected(internationalBankAccountNumberView.iBan ?: "")
            }

            override fun onIbanFavoriteChanged(
                internationalBankAccountNumberView: InternationalBankAccountNumberView,
                position: Int
            ) {
                // The row is removed from the list at once. The deletion request goes to the view
                // model with the id converted to a string.
                removeIbanAt(position)

                internationalBankAccountNumberView?.let {
                    cashViewModel.deleteInternationalBankAccountNumber("${it.id}")
                }
            }

            override fun onIbanDeleted(
                internationalBankAccountNumberView: InternationalBankAccountNumberView,
                position: Int
            ) {
                // Opens EditIbanBottomSheet for that row; its result is written back through
                // updateIbanAt.
                showIbanOptions(internationalBankAccountNumberView, position)
            }

            override fun onIbanListEmpty() {
                // An empty list opens AddIbanBottomSheet, whose callback asks the view model to
                // fetch the numbers again.
                showHelpSheet()
            }
        })

    fun removeIbanAt(position: Int) {
        requireBinding().root.removeAccountNumber(position)
    }

    /**
     * Pending shows the progress indicator and complete hides it. On success the progress is
     * hidden and the whole list is replaced. On failure the progress is hidden, a top snackbar is
     * shown over the root view and the sheet is dismissed.
     */
    private fun observeIbans() = observeLiveData(cashViewModel.accountNumbersResultLiveData) {
        it?.handleResult(
            onPending = { showProgress(true) },
            onSuccess = { ibans, msg ->
                showProgress(false)
                setIbanNumbers(ibans as MutableList<InternationalBankAccountNumberView>)
            },
            onFailure = { code, message ->
                showProgress(false)

                val container = (view?.rootView) as ViewGroup

                val top = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    // The snackbar's top offset is UiUtils.dp24 only on KitKat and 0 on every
                    // other version.
                    UiUtils.dp24
                } else {
                    0
                }

                if (code != "") {
                    // A non-empty code is turned into a message with MessageLocalizer; otherwise
                    // the message received is shown as is.
                    TopSnackBars.showInGroup(
                        requireActivity(),
                        -2,
                        MessageLocalizer.findMessageByCode2(code),
                        container,
                        top
                    ).show()
                } else {
                    TopSnackBars.showInGroup(
                        requireActivity(),
                        -2,
                        message,
                        container,
                        top
                    ).show()
                }

                dismiss()
            },
            onComplete = { showProgress(false) }
        )
    }

    private fun setIbanNumbers(internationalBankAccountNumbers: List<InternationalBankAccountNumberView>) =
        requireBinding().root.setInternationalBankAccountNumbers(internationalBankAccountNumbers)

    /**
     * The position comes from the edit sheet's callback, so the updated row can be placed at a
     * different index.
     */
    fun updateIbanAt(position: Int, internationalBankAccountNumberView: InternationalBankAccountNumberView) {
        requireBinding().root.updateAccountNumber(position, internationalBankAccountNumberView)
    }

    private fun showIbanOptions(
        internationalBankAccountNumberView: InternationalBankAccountNumberView?,
        position: Int
    ) {
        EditIbanBottomSheet(
            position,
            internationalBankAccountNumberView,
            requireBinding().root
        ) { newPos, iban ->
            updateIbanAt(newPos, iban)
        }.apply {
            // The child fragment manager ties the nested sheet's lifetime to this fragment.
            show(this@IbanSelectionSheet.childFragmentManager, tag)
        }
    }

    private fun showHelpSheet() {
        AddIbanBottomSheet(requireBinding().root) {
            cashViewModel.getInternationalBankAccountNumbers()
        }.apply {
            show(this@IbanSelectionSheet.childFragmentManager, tag)
        }
    }

    private fun showProgress(isVisible: Boolean) {
        requireBinding().root.setProgressVisibility(isVisible)
    }

    fun close() {
        dismiss()
    }

    /**
     * Clears the progress flag set in onViewCreated, so the caller's progress state is reset when
     * the sheet leaves the foreground.
     */
    override fun onPause() {
        super.onPause()

        progressCallback(false)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        progressCallback(false)
    }

    /**
     * Throws IllegalStateException when called before onCreateView has inflated the binding.
     */
    private fun requireBinding(): BottomSheetIbanBinding {
        return checkNotNull(viewBinding)
    }
}
