/*
 * Wires the money screens' view models. The constructor prepares six repositories, each built over
 * a source that wraps the component's wallet API; the contact repository also gets a local source
 * over the database. Each repository is created on its first get() and then reused. putViewModels
 * registers one provider lambda per view-model class, and each lambda assembles the use cases
 * around those shared repositories. The settings, config and credit-account-config use cases are
 * built fresh each time from the component's repository providers.
 */
package app.di6;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

import app.auth2.GetCreditAccountConfigUseCase;
import app.config.GetApiConfigUseCase;
import app.di.network.CloudContactsDataSource;
import app.di.screens.SendBalanceViewModel;
import app.di.viewmodels.CashViewModel;
import app.network3.GetConfigUseCase;
import app.network3.GetSettingsTableUseCase;
import app.network3.UpdateSettingUseCase;
import app.provider2.CurrencyTableUseCase;
import app.remote.BillPaymentApi;
import app.remote.CardApi;
import app.remote.ContactsApi;
import app.remote.ProfileApi;
import app.remote.TransferApi;
import app.remote.WalletApi;
import app.repository.injection.CancelCashUseCase;
import app.repository.injection.ConfirmCashUseCase;
import app.repository.injection.GetCashBalanceUseCase;
import app.repository.injection.SubmitCashUseCase;
import app.repository.injection.TransferCashUseCase;
import app.repository.injection.UpdateCashUseCase;
import app.services.AccountDetailsUseCase;
import app.services.TransactionDetailUseCase;
import app.services.TransferUseCase;
import app.wallet.balance.IncreaseBalanceUseCase;
import app.wallet.balance.TransferBalanceUseCase;
import app.wallet.domain.CreateChargeUseCase;
import app.wallet.injection.LocalContactDataSource;
import app.wallet.repository.CashRepositoryImpl;
import app.wallet.repository.ContactRepositoryImpl;
import app.wallet.repository.CreateChargeRepositoryImpl;
import app.wallet.repository.IncreaseBalanceRepositoryImpl;
import app.wallet.repository.SendBalanceRepositoryImpl;
import app.wallet.repository.TransactionRepositoryImpl;
import app.wallet.transaction.TransactionViewModel;
import createcharge.CreateChargeViewModel;
import datasource.MakePreBillUseCase;
import datasource.NewTransactionUseCase;
import increasebalance.IncreaseBalanceViewModel;
import repository.CloudCreateChargeDataSource;
import wallet.contact.domain.GetContactsUseCase;
import wallet.contact.domain.SearchContactsUseCase;
import wallet.contact.domain.SyncContactsUseCase;

/**
 * The money screens' part of the wallet graph, written out as Dagger would generate it: their
 * repositories over the shared WalletApi and database, and a provider per view model for the
 * wallet's view-model map.
 */
final class MoneyBindings {

  /**
   * The app component supplies every outside dependency used here: the wallet API, database,
   * settings, credit-account-config, API-config and currency repository providers, plus the
   * dispatchers handed to each view model.
   */
  private final DaggerAppComponent app;
  /**
   * These six fields are assigned once in the constructor. Each holds a memoized repository that
   * is shared by every view model this instance builds.
   */
  private final Provider<BillPaymentApi> sendBalanceRepository;
  private final Provider<ContactsApi> contactRepository;
  private final Provider<WalletApi> cashRepository;
  private final Provider<ProfileApi> increaseBalanceRepository;
  private final Provider<TransferApi> createChargeRepository;
  private final Provider<CardApi> transactionRepository;

  MoneyBindings(DaggerAppComponent app) {
    this.app = app;
    // The lambdas only capture app, so walletApiProvider.get() runs on the first get() of the
    // field rather than here. The component's providers therefore need to be usable only once a
    // view model is first created.
    sendBalanceRepository = singleton(() -> new SendBalanceRepositoryImpl(new di.WalletRepository(app.walletApiProvider.get())));
    // The contact repository pairs a cloud source over the wallet API with a local source over the
    // database provider, so its first get() touches both providers.
    contactRepository = singleton(() -> new ContactRepositoryImpl(new CloudContactsDataSource(app.walletApiProvider.get()),
        new LocalContactDataSource(app.databaseProvider.get())));
    cashRepository = singleton(() -> new CashRepositoryImpl(new app.presenter.di.WalletRemoteSource(app.walletApiProvider.get())));
    increaseBalanceRepository = singleton(() -> new IncreaseBalanceRepositoryImpl(new app.wallet2.WalletApiRepository(app.walletApiProvider.get())));
    createChargeRepository = singleton(() -> new CreateChargeRepositoryImpl(new CloudCreateChargeDataSource(app.walletApiProvider.get())));
    transactionRepository = singleton(() -> new TransactionRepositoryImpl(new app.injection.repository.WalletRepository(app.walletApiProvider.get())));
  }

  /**
   * DoubleCheck.provider makes the first get() run the factory and every later get() return that
   * same instance, and concurrent first calls still produce a single instance.
   */
  private static <T> Provider<T> singleton(dagger.internal.Provider<T> provider) {
    return dagger.internal.DoubleCheck.provider(provider);
  }

  /**
   * Each of these four helpers builds a new use case on every call. Whether the repository behind
   * it is shared depends only on the component's provider.
   */
  private GetSettingsTableUseCase getSettings() { return new GetSettingsTableUseCase(app.settingsRepositoryProvider.get()); }
  private UpdateSettingUseCase updateSetting() { return new UpdateSettingUseCase(app.settingsRepositoryProvider.get()); }
  private GetConfigUseCase getConfig() { return new GetConfigUseCase(app.settingsRepositoryProvider.get()); }
  private GetCreditAccountConfigUseCase getCreditAccountConfig() { return new GetCreditAccountConfigUseCase(app.creditAccountConfigRepositoryProvider.get()); }

  /** Adds the money screens' view models to the wallet's view-model map. */
  void putViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
    // The value is a provider, so every get() builds a new SendBalanceViewModel. The repositories
    // inside are the memoized ones: sendBalanceRepository backs both transaction use cases, and
    // contactRepository backs the get, search and sync contact use cases.
    map.put(SendBalanceViewModel.class, () -> new SendBalanceViewModel(app.dispatchers,
        new NewTransactionUseCase(sendBalanceRepository.get()), new MakePreBillUseCase(sendBalanceRepository.get()),
        getSettings(), updateSetting(), getCreditAccountConfig(), getConfig(),
        new GetContactsUseCase(contactRepository.get()), new SearchContactsUseCase(contactRepository.get()),
        new SyncContactsUseCase(contactRepository.get()), new GetApiConfigUseCase(app.apiConfigRepositoryProvider.get())));
    // All six cash use cases wrap the one cash repository. The currency table comes from the
    // component's currency repository rather than from the wallet API.
    map.put(CashViewModel.class, () -> new CashViewModel(app.dispatchers,
        new SubmitCashUseCase(cashRepository.get()), new UpdateCashUseCase(cashRepository.get()),
        new TransferCashUseCase(cashRepository.get()), new CancelCashUseCase(cashRepository.get()),
        new ConfirmCashUseCase(cashRepository.get()), new GetCashBalanceUseCase(cashRepository.get()),
        getSettings(), updateSetting(), getCreditAccountConfig(), getConfig(),
        new CurrencyTableUseCase(app.currencyRepositoryProvider.get())));
    map.put(IncreaseBalanceViewModel.class, () -> new IncreaseBalanceViewModel(app.dispatchers,
        new IncreaseBalanceUseCase(increaseBalanceRepository.get()), new TransferBalanceUseCase(increaseBalanceRepository.get()),
        getSettings(), updateSetting(), getCreditAccountConfig(), getConfig()));
    map.put(CreateChargeViewModel.class, () -> new CreateChargeViewModel(app.dispatchers,
        new CreateChargeUseCase(createChargeRepository.get()), getSettings(), updateSetting(), getCreditAccountConfig(), getConfig()));
    // Map.put replaces any provider already registered under the same class, so a later
    // registration of one of these five keys wins.
    map.put(TransactionViewModel.class, () -> new TransactionViewModel(app.dispatchers,
        new TransactionDetailUseCase(transactionRepository.get()), new TransferUseCase(transactionRepository.get()),
        new AccountDetailsUseCase(transactionRepository.get()), getSettings(), updateSetting(), getCreditAccountConfig(), getConfig()));
  }
}
