package wallet.di

import co.garriren.city.wallet.presentation.init.GetRequireDataForStart
// not yet compiled: FragmentInfoAccount
// import co.garriren.city.wallet.presentation.ui.accountinfo.view.fragment.FragmentInfoAccount
// not yet compiled: CashFragment
// import co.garriren.city.wallet.presentation.ui.cash.view.fragment.CashFragment
// not yet compiled: CreateChargeFragment
// import co.garriren.city.wallet.presentation.ui.createcharge.view.fragment.CreateChargeFragment
// not yet compiled: CreditAccountsFragment
// import co.garriren.city.wallet.presentation.ui.creditaccounts.view.fragment.CreditAccountsFragment
// not yet compiled: FragmentIncreaseBalance
// import co.garriren.city.wallet.presentation.ui.increasebalance.view.fragment.FragmentIncreaseBalance
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.LockPasswordFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.NewPasswordFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.RecoveryPasswordFragment
// not yet compiled: ValidationFormFragment
// import co.garriren.city.wallet.presentation.ui.menu.children.verification.view.fragment.ValidationFormFragment
// not yet compiled: FragmentMenu
// import co.garriren.city.wallet.presentation.ui.menu.parent.view.fragment.FragmentMenu
// not yet compiled: FragmentContacts
// import co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentContacts
// not yet compiled: FragmentSendBalance
// import co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentSendBalance
// not yet compiled: WalletHomeFragment
// import co.garriren.city.wallet.presentation.ui.splash.view.WalletHomeFragment
// not yet compiled: FragmentTransactionMainFilter
// import co.garriren.city.wallet.presentation.ui.transaction.view.fragment.FragmentTransactionMainFilter
// not yet compiled: TransactionFragment
// import co.garriren.city.wallet.presentation.ui.transaction.view.fragment.TransactionFragment
// not yet compiled: AddIbanBottomSheet
// import app.iban.ui.AddIbanBottomSheet
import app.iban.ui.ConfirmTransactionBottomSheet
// not yet compiled: EditIbanBottomSheet
// import app.iban.ui.EditIbanBottomSheet
// not yet compiled: IbanListDialog
// import app.iban.ui.IbanListDialog
// not yet compiled: IbanSelectionSheet
// import app.iban.ui.IbanSelectionSheet
// not yet compiled: SendBalanceBottomSheet
// import app.injection.sendbalance.SendBalanceBottomSheet
import app.ui.bottomsheet.AutoLockBottomSheet
import app.ui.bottomsheet.FingerprintBottomSheet
import app.ui.bottomsheet.OtpBottomSheet
import app.inject.transaction.ChargeResultSheet
// not yet compiled: FilterDialog
// import app.inject.transaction.FilterDialog
import app.inject.transaction.TransactionProgressDialog
import app.inject.transaction.TransactionResultDialog
import ui.dialog.AlertBottomSheet
import wallet.creditaccount.ui.EditCreditAccountDialog
// not yet compiled: QrCodeDialog
// import wallet.creditaccount.ui.QrCodeDialog
import newaccount.NewAccountBottomSheet

/**
 * Member-injection entry points for wallet screens, bottom sheets and dialogs. Each method takes
 * an existing instance and fills its injected members. A class can only be injected through this
 * interface if a method here takes its exact type.
 */
interface WalletComponent {

    //Injects
    // not yet compiled: WalletHomeFragment
    // fun injectWalletHome(target: WalletHomeFragment)
    /**
     * Each target type has its own named method rather than an overload. Adding a screen means
     * adding a method here and calling it from that screen.
     */
    // not yet compiled: FragmentMenu
    // fun injectMenu(target: FragmentMenu)
    fun injectLockPassword(target: LockPasswordFragment)
    // not yet compiled: ValidationFormFragment
    // fun injectValidationForm(target: ValidationFormFragment)
    // not yet compiled: FragmentInfoAccount
    // fun injectAccountInfo(target: FragmentInfoAccount)
    // not yet compiled: FragmentSendBalance
    // fun injectSendBalance(target: FragmentSendBalance)
    // not yet compiled: CashFragment
    // fun injectCash(target: CashFragment)
    // not yet compiled: TransactionFragment
    // fun injectTransaction(target: TransactionFragment)
    // not yet compiled: CreditAccountsFragment
    // fun injectCreditAccounts(target: CreditAccountsFragment)
    fun injectRecoveryPassword(target: RecoveryPasswordFragment)
    fun injectNewPassword(target: NewPasswordFragment)
    // not yet compiled: FragmentIncreaseBalance
    // fun injectIncreaseBalance(target: FragmentIncreaseBalance)
    // not yet compiled: CreateChargeFragment
    // fun injectCreateCharge(target: CreateChargeFragment)
    // not yet compiled: FragmentTransactionMainFilter
    // fun injectTransactionFilter(target: FragmentTransactionMainFilter)
    // not yet compiled: FragmentContacts
    // fun injectFragmentContacts(target: FragmentContacts)
    /**
     * GetRequireDataForStart is injected the same way as the screens, though it sits in the init
     * package rather than under ui.
     */
    fun injectRequireDataForStart(target: GetRequireDataForStart)
    fun injectAutoLockSheet(target: AutoLockBottomSheet)
    fun injectConfirmTransaction(target: ConfirmTransactionBottomSheet)
    fun injectTransactionResult(target: TransactionResultDialog)
    fun injectChargeResult(target: ChargeResultSheet)
    fun injectFingerprint(target: FingerprintBottomSheet)
    // not yet compiled: EditIbanBottomSheet
    // fun injectEditIban(target: EditIbanBottomSheet)
    fun injectTransactionProgress(target: TransactionProgressDialog)
    // not yet compiled: QrCodeDialog
    // fun injectQrCode(target: QrCodeDialog)
    // not yet compiled: SendBalanceBottomSheet
    // fun injectSendBalanceSheet(target: SendBalanceBottomSheet)
    // not yet compiled: IbanListDialog
    // fun injectIbanList(target: IbanListDialog)
    fun injectAlert(target: AlertBottomSheet)
    fun injectOtp(target: OtpBottomSheet)
    // not yet compiled: FilterDialog
    // fun injectFilter(target: FilterDialog)
    fun injectEditCreditAccount(target: EditCreditAccountDialog)
    // not yet compiled: IbanSelectionSheet
    // fun injectIbanSelection(target: IbanSelectionSheet)
    fun injectNewAccount(target: NewAccountBottomSheet)
    // not yet compiled: AddIbanBottomSheet
    // fun injectAddIban(target: AddIbanBottomSheet)
}
