/*
 * Assembles SendBalanceViewModel for Dagger from eleven dependencies: a dispatchers provider, two
 * transaction use cases, settings, credit-account and configuration use cases, and three contact
 * use cases. get() resolves every provider in field order and passes the results to newInstance(),
 * which hands them straight to the view model constructor. create() and the constructor only store
 * the providers, and the eleven final references are the factory's only state.
 */
package app.di.screens;

import app.auth2.GetCreditAccountConfigUseCase;
import app.config.GetApiConfigUseCase;
import app.config2.CoroutineDispatchersProvider;
import app.network3.GetConfigUseCase;
import app.network3.GetSettingsTableUseCase;
import app.network3.UpdateSettingUseCase;
import wallet.contact.domain.GetContactsUseCase;
import wallet.contact.domain.SearchContactsUseCase;
import wallet.contact.domain.SyncContactsUseCase;

import datasource.NewTransactionUseCase;
import datasource.MakePreBillUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new SendBalanceViewModel on every get() from eleven providers. It takes both the
 * NewTransactionUseCase and the MakePreBillUseCase, alongside the contact use cases. The
 * parameter order must stay identical across the fields, create(), newInstance() and the
 * SendBalanceViewModel constructor.
 */
public final class ViewModelFactory implements Factory<SendBalanceViewModel> {
    /**
     * Supplies the coroutine dispatchers, which are the first constructor argument of the view
     * model.
     */
    public final Provider<CoroutineDispatchersProvider> dispatchersProvider;
    /**
     * Supplies the NewTransactionUseCase, which becomes the second view model argument.
     */
    public final Provider<NewTransactionUseCase> contactsDataSourceProvider;
    /**
     * Supplies the MakePreBillUseCase, which becomes the third view model argument.
     */
    public final Provider<MakePreBillUseCase> localContactsDataSourceProvider;
    /**
     * Fourth argument. ScreenModelFactory also injects the same use case type into CashViewModel.
     */
    public final Provider<GetSettingsTableUseCase> getSettingsTableUseCaseProvider;
    /**
     * Fifth argument; supplies the UpdateSettingUseCase.
     */
    public final Provider<UpdateSettingUseCase> updateSettingUseCaseProvider;
    /**
     * Sixth argument; supplies the credit-account configuration use case.
     */
    public final Provider<GetCreditAccountConfigUseCase> getCreditAccountConfigUseCaseProvider;
    /**
     * Seventh argument, a GetConfigUseCase, which is distinct from the GetApiConfigUseCase passed
     * last.
     */
    public final Provider<GetConfigUseCase> getConfigUseCaseProvider;
    /**
     * Eighth argument, and the first of the three contact use cases, which sit next to each other.
     */
    public final Provider<GetContactsUseCase> getContactsUseCaseProvider;
    /**
     * Ninth argument; supplies contact searching.
     */
    public final Provider<SearchContactsUseCase> searchContactsUseCaseProvider;
    /**
     * Tenth argument; supplies contact syncing.
     */
    public final Provider<SyncContactsUseCase> syncContactsUseCaseProvider;
    /**
     * Eleventh and last argument. It comes from app.config, unlike GetConfigUseCase, which comes
     * from app.network3.
     */
    public final Provider<GetApiConfigUseCase> getApiConfigUseCaseProvider;
    
    /**
     * Stores the providers without calling get() on any of them, so no dependency is created until
     * this factory's own get() runs.
     */
    public ViewModelFactory(final Provider<CoroutineDispatchersProvider> dispatchersProvider, final Provider<NewTransactionUseCase> contactsDataSourceProvider, final Provider<MakePreBillUseCase> localContactsDataSourceProvider, final Provider<GetSettingsTableUseCase> getSettingsTableUseCaseProvider, final Provider<UpdateSettingUseCase> updateSettingUseCaseProvider, final Provider<GetCreditAccountConfigUseCase> getCreditAccountConfigUseCaseProvider, final Provider<GetConfigUseCase> getConfigUseCaseProvider, final Provider<GetContactsUseCase> getContactsUseCaseProvider, final Provider<SearchContactsUseCase> searchContactsUseCaseProvider, final Provider<SyncContactsUseCase> syncContactsUseCaseProvider, final Provider<GetApiConfigUseCase> getApiConfigUseCaseProvider) {
        this.dispatchersProvider = dispatchersProvider;
        this.contactsDataSourceProvider = contactsDataSourceProvider;
        this.localContactsDataSourceProvider = localContactsDataSourceProvider;
        this.getSettingsTableUseCaseProvider = getSettingsTableUseCaseProvider;
        this.updateSettingUseCaseProvider = updateSettingUseCaseProvider;
        this.getCreditAccountConfigUseCaseProvider = getCreditAccountConfigUseCaseProvider;
        this.getConfigUseCaseProvider = getConfigUseCaseProvider;
        this.getContactsUseCaseProvider = getContactsUseCaseProvider;
        this.searchContactsUseCaseProvider = searchContactsUseCaseProvider;
        this.syncContactsUseCaseProvider = syncContactsUseCaseProvider;
        this.getApiConfigUseCaseProvider = getApiConfigUseCaseProvider;
    }
    
    /**
     * Static alternative to the constructor that forwards the eleven providers unchanged.
     */
    public static ViewModelFactory create(final Provider<CoroutineDispatchersProvider> dispatchersProvider, final Provider<NewTransactionUseCase> contactsDataSourceProvider, final Provider<MakePreBillUseCase> localContactsDataSourceProvider, final Provider<GetSettingsTableUseCase> getSettingsTableUseCaseProvider, final Provider<UpdateSettingUseCase> updateSettingUseCaseProvider, final Provider<GetCreditAccountConfigUseCase> getCreditAccountConfigUseCaseProvider, final Provider<GetConfigUseCase> getConfigUseCaseProvider, final Provider<GetContactsUseCase> getContactsUseCaseProvider, final Provider<SearchContactsUseCase> searchContactsUseCaseProvider, final Provider<SyncContactsUseCase> syncContactsUseCaseProvider, final Provider<GetApiConfigUseCase> getApiConfigUseCaseProvider) {
        return new ViewModelFactory(dispatchersProvider, contactsDataSourceProvider, localContactsDataSourceProvider, getSettingsTableUseCaseProvider, updateSettingUseCaseProvider, getCreditAccountConfigUseCaseProvider, getConfigUseCaseProvider, getContactsUseCaseProvider, searchContactsUseCaseProvider, syncContactsUseCaseProvider, getApiConfigUseCaseProvider);
    }
    
    /**
     * Builds a view model from instances that are already resolved, bypassing the providers, and
     * passes them to the constructor in the same positions.
     */
    public static SendBalanceViewModel newInstance(final CoroutineDispatchersProvider coroutineDispatchersProvider, final NewTransactionUseCase contactsDataSource, final MakePreBillUseCase localContactsDataSource, final GetSettingsTableUseCase getSettingsTableUseCase, final UpdateSettingUseCase updateSettingUseCase, final GetCreditAccountConfigUseCase getCreditAccountConfigUseCase, final GetConfigUseCase getConfigUseCase, final GetContactsUseCase getContactsUseCase, final SearchContactsUseCase searchContactsUseCase, final SyncContactsUseCase syncContactsUseCase, final GetApiConfigUseCase getApiConfigUseCase) {
        return new SendBalanceViewModel(coroutineDispatchersProvider, contactsDataSource, localContactsDataSource, getSettingsTableUseCase, updateSettingUseCase, getCreditAccountConfigUseCase, getConfigUseCase, getContactsUseCase, searchContactsUseCase, syncContactsUseCase, getApiConfigUseCase);
    }
    
    @Override
    public SendBalanceViewModel get() {
        // Calls get() on all eleven providers each time. Whether a use case instance is shared
        // between view models therefore depends on how its provider is scoped.
        return newInstance(dispatchersProvider.get(), contactsDataSourceProvider.get(), localContactsDataSourceProvider.get(), getSettingsTableUseCaseProvider.get(), updateSettingUseCaseProvider.get(), getCreditAccountConfigUseCaseProvider.get(), getConfigUseCaseProvider.get(), getContactsUseCaseProvider.get(), searchContactsUseCaseProvider.get(), syncContactsUseCaseProvider.get(), getApiConfigUseCaseProvider.get());
    }
}
