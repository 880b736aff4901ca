/*
 * Declares the injection entry points for the wallet feature. There is one method per fragment,
 * sheet, dialog or start-up class, and each takes an already created target and returns nothing.
 * The methods have distinct names instead of overloads of one name, so a call site chooses its
 * entry point by name, and the argument must be that method's parameter type or a subtype of it.
 * Every parameter is non-null, so a Kotlin caller cannot pass null. The interface holds no state
 * and puts no order on the calls; what each call sets on its target depends on the implementation.
 */
package wallet.di

import co.garriren.city.wallet.presentation.init.GetRequireDataForStart
import co.garriren.city.wallet.presentation.ui.accountinfo.view.fragment.FragmentInfoAccount
import co.garriren.city.wallet.presentation.ui.cash.view.fragment.CashFragment
import co.garriren.city.wallet.presentation.ui.createcharge.view.fragment.CreateChargeFragment
import co.garriren.city.wallet.presentation.ui.creditaccounts.view.fragment.CreditAccountsFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.LockPasswordFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.NewPasswordFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.RecoveryPasswordFragment
import co.garriren.city.wallet.presentation.ui.increasebalance.view.fragment.FragmentIncreaseBalance
import co.garriren.city.wallet.presentation.ui.menu.children.verification.view.fragment.ValidationFormFragment
import co.garriren.city.wallet.presentation.ui.menu.parent.view.fragment.FragmentMenu
import co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentContacts
import co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentSendBalance
import co.garriren.city.wallet.presentation.ui.splash.view.WalletHomeFragment
import co.garriren.city.wallet.presentation.ui.transaction.view.fragment.FragmentTransactionMainFilter
import co.garriren.city.wallet.presentation.ui.transaction.view.fragment.TransactionFragment
import app.iban.ui.AddIbanBottomSheet
import app.iban.ui.ConfirmTransactionBottomSheet
import app.iban.ui.EditIbanBottomSheet
import app.iban.ui.IbanListDialog
import app.iban.ui.IbanSelectionSheet
import app.injection.sendbalance.SendBalanceBottomSheet
import app.ui.bottomsheet.AutoLockBottomSheet
import app.ui.bottomsheet.FingerprintBottomSheet
import app.ui.bottomsheet.OtpBottomSheet
import app.inject.transaction.ChargeResultSheet
import app.inject.transaction.FilterDialog
import app.inject.transaction.TransactionProgressDialog
import app.inject.transaction.TransactionResultDialog
import ui.dialog.AlertBottomSheet
import wallet.creditaccount.ui.EditCreditAccountDialog
import wallet.creditaccount.ui.QrCodeDialog
import newaccount.NewAccountBottomSheet

interface WalletComponent {

    //Injects
    fun injectWalletHome(target: WalletHomeFragment)
    fun injectMenu(target: FragmentMenu)
    fun injectLockPassword(target: LockPasswordFragment)
    fun injectValidationForm(target: ValidationFormFragment)
    fun injectAccountInfo(target: FragmentInfoAccount)
    fun injectSendBalance(target: FragmentSendBalance)
    fun injectCash(target: CashFragment)
    fun injectTransaction(target: TransactionFragment)
    fun injectCreditAccounts(target: CreditAccountsFragment)
    fun injectRecoveryPassword(target: RecoveryPasswordFragment)
    fun injectNewPassword(target: NewPasswordFragment)
    fun injectIncreaseBalance(target: FragmentIncreaseBalance)
    fun injectCreateCharge(target: CreateChargeFragment)
    fun injectTransactionFilter(target: FragmentTransactionMainFilter)
    fun injectFragmentContacts(target: FragmentContacts)
    /**
     * This target comes from the wallet init package rather than a ui package, yet it goes through
     * the same interface as the screens.
     */
    fun injectRequireDataForStart(target: GetRequireDataForStart)
    /**
     * From here on, most targets come from the app.iban, app.ui.bottomsheet,
     * app.inject.transaction, wallet.creditaccount, ui.dialog and newaccount packages rather than
     * the wallet presentation ui packages above.
     */
    fun injectAutoLockSheet(target: AutoLockBottomSheet)
    fun injectConfirmTransaction(target: ConfirmTransactionBottomSheet)
    fun injectTransactionResult(target: TransactionResultDialog)
    fun injectChargeResult(target: ChargeResultSheet)
    fun injectFingerprint(target: FingerprintBottomSheet)
    fun injectEditIban(target: EditIbanBottomSheet)
    fun injectTransactionProgress(target: TransactionProgressDialog)
    fun injectQrCode(target: QrCodeDialog)
    /**
     * Separate from injectSendBalance because FragmentSendBalance and SendBalanceBottomSheet are
     * unrelated types from different packages, so neither method accepts the other's target.
     */
    fun injectSendBalanceSheet(target: SendBalanceBottomSheet)
    fun injectIbanList(target: IbanListDialog)
    fun injectAlert(target: AlertBottomSheet)
    fun injectOtp(target: OtpBottomSheet)
    fun injectFilter(target: FilterDialog)
    fun injectEditCreditAccount(target: EditCreditAccountDialog)
    /**
     * IbanListDialog and IbanSelectionSheet share a package but are distinct types, so each needs
     * its own method.
     */
    fun injectIbanSelection(target: IbanSelectionSheet)
    fun injectNewAccount(target: NewAccountBottomSheet)
    fun injectAddIban(target: AddIbanBottomSheet)
}
