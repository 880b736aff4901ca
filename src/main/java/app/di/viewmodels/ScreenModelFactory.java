/*
 * Assembles CashViewModel for Dagger from twelve dependencies: a dispatchers provider, six cash
 * use cases (submit, update, transfer, cancel, confirm, balance), settings, credit-account and
 * configuration use cases, and a currency table use case. get() resolves each provider in
 * declaration order and hands the results to newInstance(), which calls the CashViewModel
 * constructor in that same order. The constructor and create() only store providers. Because all
 * twelve parameter types differ, reordering one parameter list without the others fails to compile
 * rather than silently swapping arguments.
 */
package app.di.viewmodels;

import app.auth2.GetCreditAccountConfigUseCase;
import app.config2.CoroutineDispatchersProvider;
import app.network3.GetConfigUseCase;
import app.network3.GetSettingsTableUseCase;
import app.network3.UpdateSettingUseCase;
import app.provider2.CurrencyTableUseCase;
import app.repository.injection.CancelCashUseCase;
import app.repository.injection.ConfirmCashUseCase;
import app.repository.injection.GetCashBalanceUseCase;
import app.repository.injection.SubmitCashUseCase;
import app.repository.injection.TransferCashUseCase;
import app.repository.injection.UpdateCashUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ScreenModelFactory implements Factory<CashViewModel> {
    /**
     * Supplies the coroutine dispatchers, which are the first CashViewModel argument.
     */
    public final Provider<CoroutineDispatchersProvider> dispatchersProvider;
    /**
     * Second argument; supplies the use case for submitting cash.
     */
    public final Provider<SubmitCashUseCase> submitCashUseCaseProvider;
    /**
     * Third argument; supplies the use case for updating cash.
     */
    public final Provider<UpdateCashUseCase> updateCashUseCaseProvider;
    /**
     * Fourth argument; supplies the use case for transferring cash.
     */
    public final Provider<TransferCashUseCase> transferCashUseCaseProvider;
    /**
     * Fifth argument; supplies the use case for cancelling cash.
     */
    public final Provider<CancelCashUseCase> cancelCashUseCaseProvider;
    /**
     * Sixth argument; supplies the use case for confirming cash.
     */
    public final Provider<ConfirmCashUseCase> confirmCashUseCaseProvider;
    /**
     * Seventh argument; supplies the cash balance use case, the last of the six cash use cases.
     */
    public final Provider<GetCashBalanceUseCase> getCashBalanceUseCaseProvider;
    /**
     * Eighth argument. ViewModelFactory also injects the same type into SendBalanceViewModel.
     */
    public final Provider<GetSettingsTableUseCase> getSettingsTableUseCaseProvider;
    /**
     * Ninth argument; supplies the UpdateSettingUseCase.
     */
    public final Provider<UpdateSettingUseCase> updateSettingUseCaseProvider;
    /**
     * Tenth argument; supplies the credit-account configuration use case.
     */
    public final Provider<GetCreditAccountConfigUseCase> getCreditAccountConfigUseCaseProvider;
    /**
     * Eleventh argument; supplies the GetConfigUseCase from app.network3.
     */
    public final Provider<GetConfigUseCase> getConfigUseCaseProvider;
    /**
     * Twelfth and last argument; supplies the currency table use case, which appears in this
     * factory only.
     */
    public final Provider<CurrencyTableUseCase> currencyTableUseCaseProvider;
    
    /**
     * Stores the twelve providers without resolving them, so building this factory creates no use
     * case or view model.
     */
    public ScreenModelFactory(final Provider<CoroutineDispatchersProvider> dispatchersProvider, final Provider<SubmitCashUseCase> submitCashUseCaseProvider, final Provider<UpdateCashUseCase> updateCashUseCaseProvider, final Provider<TransferCashUseCase> transferCashUseCaseProvider, final Provider<CancelCashUseCase> cancelCashUseCaseProvider, final Provider<ConfirmCashUseCase> confirmCashUseCaseProvider, final Provider<GetCashBalanceUseCase> getCashBalanceUseCaseProvider, final Provider<GetSettingsTableUseCase> getSettingsTableUseCaseProvider, final Provider<UpdateSettingUseCase> updateSettingUseCaseProvider, final Provider<GetCreditAccountConfigUseCase> getCreditAccountConfigUseCaseProvider, final Provider<GetConfigUseCase> getConfigUseCaseProvider, final Provider<CurrencyTableUseCase> currencyTableUseCaseProvider) {
        this.dispatchersProvider = dispatchersProvider;
        this.submitCashUseCaseProvider = submitCashUseCaseProvider;
        this.updateCashUseCaseProvider = updateCashUseCaseProvider;
        this.transferCashUseCaseProvider = transferCashUseCaseProvider;
        this.cancelCashUseCaseProvider = cancelCashUseCaseProvider;
        this.confirmCashUseCaseProvider = confirmCashUseCaseProvider;
        this.getCashBalanceUseCaseProvider = getCashBalanceUseCaseProvider;
        this.getSettingsTableUseCaseProvider = getSettingsTableUseCaseProvider;
        this.updateSettingUseCaseProvider = updateSettingUseCaseProvider;
        this.getCreditAccountConfigUseCaseProvider = getCreditAccountConfigUseCaseProvider;
        this.getConfigUseCaseProvider = getConfigUseCaseProvider;
        this.currencyTableUseCaseProvider = currencyTableUseCaseProvider;
    }
    
    /**
     * Static alternative to the constructor that forwards all twelve providers unchanged.
     */
    public static ScreenModelFactory create(final Provider<CoroutineDispatchersProvider> dispatchersProvider, final Provider<SubmitCashUseCase> submitCashUseCaseProvider, final Provider<UpdateCashUseCase> updateCashUseCaseProvider, final Provider<TransferCashUseCase> transferCashUseCaseProvider, final Provider<CancelCashUseCase> cancelCashUseCaseProvider, final Provider<ConfirmCashUseCase> confirmCashUseCaseProvider, final Provider<GetCashBalanceUseCase> getCashBalanceUseCaseProvider, final Provider<GetSettingsTableUseCase> getSettingsTableUseCaseProvider, final Provider<UpdateSettingUseCase> updateSettingUseCaseProvider, final Provider<GetCreditAccountConfigUseCase> getCreditAccountConfigUseCaseProvider, final Provider<GetConfigUseCase> getConfigUseCaseProvider, final Provider<CurrencyTableUseCase> currencyTableUseCaseProvider) {
        return new ScreenModelFactory(dispatchersProvider, submitCashUseCaseProvider, updateCashUseCaseProvider, transferCashUseCaseProvider, cancelCashUseCaseProvider, confirmCashUseCaseProvider, getCashBalanceUseCaseProvider, getSettingsTableUseCaseProvider, updateSettingUseCaseProvider, getCreditAccountConfigUseCaseProvider, getConfigUseCaseProvider, currencyTableUseCaseProvider);
    }
    
    /**
     * Builds a CashViewModel directly from resolved instances, bypassing the providers, and keeps
     * the argument order of the constructor.
     */
    public static CashViewModel newInstance(final CoroutineDispatchersProvider coroutineDispatchersProvider, final SubmitCashUseCase submitCashUseCase, final UpdateCashUseCase updateCashUseCase, final TransferCashUseCase transferCashUseCase, final CancelCashUseCase cancelCashUseCase, final ConfirmCashUseCase confirmCashUseCase, final GetCashBalanceUseCase getCashBalanceUseCase, final GetSettingsTableUseCase getSettingsTableUseCase, final UpdateSettingUseCase updateSettingUseCase, final GetCreditAccountConfigUseCase getCreditAccountConfigUseCase, final GetConfigUseCase getConfigUseCase, final CurrencyTableUseCase currencyTableUseCase) {
        return new CashViewModel(coroutineDispatchersProvider, submitCashUseCase, updateCashUseCase, transferCashUseCase, cancelCashUseCase, confirmCashUseCase, getCashBalanceUseCase, getSettingsTableUseCase, updateSettingUseCase, getCreditAccountConfigUseCase, getConfigUseCase, currencyTableUseCase);
    }
    
    @Override
    public CashViewModel get() {
        // Resolves all twelve providers anew on each call and returns a new CashViewModel every
        // time. Whether use cases are shared depends on each provider's scope.
        return newInstance(dispatchersProvider.get(), submitCashUseCaseProvider.get(), updateCashUseCaseProvider.get(), transferCashUseCaseProvider.get(), cancelCashUseCaseProvider.get(), confirmCashUseCaseProvider.get(), getCashBalanceUseCaseProvider.get(), getSettingsTableUseCaseProvider.get(), updateSettingUseCaseProvider.get(), getCreditAccountConfigUseCaseProvider.get(), getConfigUseCaseProvider.get(), currencyTableUseCaseProvider.get());
    }
}
