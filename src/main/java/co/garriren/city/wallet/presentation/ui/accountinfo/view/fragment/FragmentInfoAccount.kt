/*
 * Shows one credit account and turns the root view's callback into the screen's actions: closing,
 * sharing a link, showing a QR dialog, editing the name and copying the account number. The
 * binding is inflated in onCreateView, and the dependencies are injected in onViewCreated before
 * the factory is read. The account is then rendered and the listener is attached. Every handler
 * reads the creditAccount field, so after an edit, sharing and copying use the edited account.
 */
package co.garriren.city.wallet.presentation.ui.accountinfo.view.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import binding.AccountInfoBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.city.wallet.presentation.model.ExchangedView
import wallet.creditaccount.ui.EditCreditAccountDialog
import wallet.creditaccount.ui.QrCodeDialog
import dagger.Lazy
import app.events3.Callback as AccountInfoCallback
import app.device.ErrorReporter
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import app.wallet.accountinfo.ReceiveBalanceViewModel

/**
 * Hosts the account info screen. The account is replaced by edits, `finish` runs whenever the view
 * is torn down, and `saveCreditAccount` receives each confirmed edit. Recreated by the framework,
 * the screen has neither the account nor the caller, so it closes itself.
 */
class FragmentInfoAccount(
        private var creditAccount: CreditAccountView,
        private var finish: () -> Unit,
        private val saveCreditAccount: (CreditAccountView) -> Unit
) : BaseFragment()
{
    /**
     * With these defaults, finish and saveCreditAccount do nothing, and the account is an empty
     * CreditAccountView.
     */
    constructor() : this(CreditAccountView(), {}, {})

    /**
     * Throws NullPointerException if read before onCreateView assigns the backing field.
     */
    private val viewBinding: AccountInfoBinding get() = viewBindingOrNull!!
    private var viewBindingOrNull: AccountInfoBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        viewBindingOrNull = AccountInfoBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Set by injectAccountInfo in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    /**
     * Keeps the last QR dialog so that onResume can tell whether one is still attached.
     */
    private var bottomSheet: QrCodeDialog? = null

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Runs after the base teardown on every view destruction, not only when the user closes
        // the screen.
        finish()
        clearViews()
    }

    private val views = mutableMapOf<Int, View>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Must come before factory.get(), which needs the injected field.
        WalletInitProvider.getAppComponent().injectAccountInfo(this)
        val viewModel = ViewModelProvider(this, factory.get())[ReceiveBalanceViewModel::class.java]
        // Needs the binding, so it comes after onCreateView and before the listener can fire.
        updateAccount(creditAccount)
        bindListener()
        if (savedInstanceState != null) close(false)
    }

    /**
     * Stores the account first so that later share, copy and edit handlers see it, then redraws
     * the balance (amount, currency, blocked amount) and the account number.
     */
    fun updateAccount(creditAccount: CreditAccountView)
    {
        this.creditAccount = creditAccount
        viewBinding.root.showExchangedBalance(
                ExchangedView(creditAccount.amount, creditAccount.currency, creditAccount.blockedAmount),
                creditAccount.title + ""
        )
        viewBinding.root.showAccountNumber(creditAccount)
    }

    override fun clearViews()
    {
        views.clear()
    }

    private fun bindListener()
    {
        // The callback's five methods serve as action handlers here, each mapped to one action
        // below.
        viewBinding.root.setListener(object : AccountInfoCallback
        {
            override fun onStart()
            {
                this@FragmentInfoAccount.close(true)
            }

            override fun onStop()
            {
                try
                {
                    // Builds a share chooser for the URL as plain text, with a VIEW intent for the
                    // same URL added as an extra initial choice.
                    val shareUrl = this@FragmentInfoAccount.creditAccount.getShareUrl()
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    // FLAG_ACTIVITY_NEW_DOCUMENT exists from API 21; older devices get
                    // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET.
                    if (Build.VERSION.SDK_INT >= 21)
                    {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    } else
                    {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, shareUrl)
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.data = Uri.parse(shareUrl)
                    val chooserIntent = Intent.createChooser(intent, Strings.message_intent_send_url)
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(browserIntent))
                    startActivity(chooserIntent)
                } catch (e: Exception)
                {
                    // Any failure, such as a missing handler activity, is reported rather than
                    // thrown.
                    ErrorReporter.reportException(e)
                }
            }

            override fun onResume()
            {
                // An `if` without `else` yields Unit, so the let is null only when bottomSheet is
                // null. For example, null creates a dialog in the outer branch, a detached dialog
                // is replaced inside, and an attached one is left alone.
                if (bottomSheet?.let {
                            if (!it.isAdded)
                            {
                                bottomSheet = QrCodeDialog()
                                bottomSheet?.show(childFragmentManager, bottomSheet?.tag)
                            }
                        } == null)
                {
                    bottomSheet = QrCodeDialog()
                    bottomSheet?.show(childFragmentManager, bottomSheet?.tag)
                }
            }

            override fun onPause()
            {
                // The confirm lambda stores the edited account, redraws it and hands it to
                // saveCreditAccount.
                val dialog = EditCreditAccountDialog(
                        viewBinding.root,
                        creditAccount
                ) {
                    creditAccount = it
                    updateAccount(it)
                    saveCreditAccount(it)
                }
                dialog.show(childFragmentManager, dialog.tag)
            }

            override fun onDestroy()
            {
                try
                {
                    // Gets a handle to the clipboard service.
                    val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Creates a new text clip to put on the clipboard
                    val clip = ClipData.newPlainText("acme_account_number", this@FragmentInfoAccount.creditAccount.accountNumber)
                    // Set the clipboard's primary clip.
                    clipboard.setPrimaryClip(clip)
                    // If the view is already gone, the ViewGroup cast throws and is reported. On
                    // KitKat only, the snack bar gets an extra 24dp argument; other versions pass
                    // 0.
                    TopSnackBars.showInGroup(
                            requireActivity(),
                            -3,
                            Strings.message_account_number_copied,
                            view?.rootView as ViewGroup,
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) UiUtils.dp24 else 0).show()
                } catch (e: Exception)
                {
                    ErrorReporter.reportException(e)
                }
            }
        })
    }
}
