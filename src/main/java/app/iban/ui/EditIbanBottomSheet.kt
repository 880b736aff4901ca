/*
 * Presents a bottom sheet for editing one saved IBAN and sends the edit through CashViewModel. The
 * sheet builds its own edit view and fills it from ibanView. It then listens for cancel, inline
 * messages and the final choice. A choice starts the request, and the observed result hides
 * progress and shows a message. On success it also reports the updated IBAN and its list position
 * to editInternationalBankAccountNumber before dismissing. The view model can only be used after
 * onViewCreated has injected the factory, so everything that touches it is wired up there.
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
import app.iban.InternationalBankAccountNumberEditView
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.res.ids2.ViewIds
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyIBan
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.Lazy
import javax.inject.Inject
import wallet.view.IbanEditListener

/**
 * position identifies the edited entry in the caller's list and is sent with the request.
 * dialogView is a view outside this sheet, and its root receives the success message, so that
 * message stays visible after the sheet is dismissed.
 */
class EditIbanBottomSheet(private val position: Int, private val ibanView: InternationalBankAccountNumberView?, private val dialogView: View,   private val editInternationalBankAccountNumber: (Int, InternationalBankAccountNumberView) -> Unit) : BottomSheetDialogFragment() {

    /**
     * Filled by injectEditIban in onViewCreated; Lazy means the factory itself is only obtained
     * when get() is called after injection.
     */
    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var cashViewModel: CashViewModel
    private lateinit var mEditInternationalBankAccountNumberLayout: InternationalBankAccountNumberEditView


    /**
     * Runs when the dialog is shown and forces the sheet straight to the expanded state. Because
     * skipCollapsed is set, a downward drag goes to hidden, and the callback turns that into a
     * dismiss of the fragment. If the container view is not found, the sheet keeps its default
     * behaviour.
     */
    private fun setupBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(ViewIds.containerId)
        if (bottomSheet != null) {
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.addBottomSheetCallback(object :  BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(view: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }

                override fun onSlide(view: View, slideOffset: Float) {

                }
            })
        }}

    private fun observeEditResult() {
        // Each emitted result drives the progress indicator and the outcome; null emissions are
        // ignored.
        observeLiveData(cashViewModel.editAccountNumberResultLiveData) { result ->
            if (result != null) {
                result.handleResult(
                        onPending = { setProgressVisible((true)) },
                        onSuccess = { _, body ->
                            val reqBodyIBan = body as ReqBodyIBan
                            this.showSnackbarOnRoot(Strings.message_edit_iban_successfully)
                            reqBodyIBan.internationalBankAccountNumber?.let { editInternationalBankAccountNumber(reqBodyIBan.position, it) }

                            setProgressVisible(false)
                            this.dismiss()
                        },
                        onFailure = {codeInt : String?, message:String? ->
                            setProgressVisible(false)
                            if(codeInt!=""){
                                this.showSnackbarOnView(MessageLocalizer.findMessageByCode2(codeInt), -2)
                            }else {
                                this.showSnackbarOnView(message + "", -2)
                            }
                        },
                        onComplete = { setProgressVisible(false) })
            }
        }
    }

    private fun populateLayout() {
       // Passes ibanView exactly as received, including null.
       mEditInternationalBankAccountNumberLayout.setData(ibanView)
    }

    private fun setLayoutListener() {

      mEditInternationalBankAccountNumberLayout.listener = (object : IbanEditListener {
          override fun onEditCancelled() {
              dismiss()
          }

          // Inline feedback from the edit view appears over this sheet's own root, not the
          // caller's.
          override fun onIbanEdited(txt: String) {
              showSnackbarOnView(txt, -3)
          }

          override fun onIbanChosen(chosenIban: InternationalBankAccountNumberView?) {
              setProgressVisible(true)
              // The request requires the chosen IBAN's title and iBan to be non-null, or the !!
              // throws. The id is sent as a string, and the whole view object goes along with the
              // list position.
              chosenIban?.let { cashViewModel.editInternationalBankAccountNumber(position, it.id.toString(), it.title!!, it.iBan!!, it) }
          }

      })




    }





    /**
     * Shown when a choice is sent; hidden on success, failure and completion.
     */
    fun setProgressVisible(isVisible: Boolean) {
        mEditInternationalBankAccountNumberLayout.setProgressBarConfirmVisibility(isVisible)
    }

    private fun showSnackbarOnRoot(message: String) {
        val rootView = dialogView.rootView as ViewGroup
        // A top padding of dp24 is passed only on API level 19; every other level gets 0.
        val addPadding = (Build.VERSION.SDK_INT == 19)
        TopSnackBars.showInGroup(requireActivity(), Activity.RESULT_OK, message, rootView, if (addPadding) UiUtils.dp24 else 0).show()
    }

    private fun showSnackbarOnView(message: String, type: Int) {
        try {
            // Uses this fragment's own view root, so the message lands on the sheet; the cast
            // throws if the view is null.
            val rootView = view?.rootView as ViewGroup
            val addPadding = (Build.VERSION.SDK_INT == 19)
            TopSnackBars.showInGroup(
                    context as Activity,
                    type,
                    message,
                    rootView,
                    if (addPadding) UiUtils.dp24 else 0
            ).show()
        } catch (e: Throwable) {
            throw e
        }
    }

    // Override BottomSheetDialog appearance
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style depends on the current theme: one resource when its subtitle is "dark",
        // another otherwise. setStyle has to run in onCreate, before the dialog is created.
        setStyle(STYLE_NORMAL, if (ThemeManager.getCurrentTheme().subtitle == "dark") StringIds.titleTextId else StringIds.errorTextId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog already exists when onCreateView runs, so the show listener set here fires on
        // first display and applies setupBottomSheet.
        if (dialog != null) {
            val bottomSheet = dialog
            bottomSheet!!.setOnShowListener { dialogInterface -> setupBottomSheet(dialogInterface) }
        }
        // The layout is built in code rather than inflated. It must exist before onViewCreated,
        // which fills it and attaches the listener.
        mEditInternationalBankAccountNumberLayout= InternationalBankAccountNumberEditView(requireContext())

        return mEditInternationalBankAccountNumberLayout
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to come before factory.get(). The result observer is registered before the
        // edit listener, so it is in place before any request can be sent.
        WalletInitProvider.getAppComponent().injectEditIban(this)
        cashViewModel = ViewModelProvider(this, factory.get()).get(CashViewModel::class.java)
        observeEditResult()
        populateLayout()
        setLayoutListener()

    }
}
