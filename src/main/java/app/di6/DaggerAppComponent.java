/*
 * Builds the wallet's dependency graph lazily. The database, WalletApi and each repository are
 * DoubleCheck singletons. The network pieces between them (API config, base URL, certificate
 * pinner, OkHttp client, Retrofit) are unscoped and run only when WalletApi is first built.
 * walletComponent() returns a WalletComponentImpl that creates use cases and view models anew each
 * time, backed by the shared repositories. Screens receive a Lazy view model factory whose
 * provider map also holds MoneyBindings' entries. Builder.application must be called before build.
 */
package app.di6;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.auth2.GetCreditAccountConfigUseCase;
import app.config.GetApiConfigUseCase;
import app.config.SaveApiConfigsUseCase;
import app.config2.CoroutineDispatchersProvider;
import app.di3.CreditAccountByIdUseCase;
import app.di3.CreditAccountDetailsUseCase;
import app.di3.CreditAccountInfoUseCase;
import app.di3.CreditAccountRequestUseCase;
import app.di3.CreditAccountStatusUseCase;
import app.di3.GetCreditAccountUseCase;
import app.di5.PasswordViewModel;
import app.factory.repository.WalletDataSource;
import app.factory.usecase.RequestVerificationUseCase;
import app.factory.usecase.SubmitVerificationUseCase;
import app.injection.WalletDatabaseProvider;
import app.injection.WalletNetworkModule;
import app.injection.viewmodel.ViewModelFactory;
import app.model4.AccountPinUseCase;
import app.model4.PasswordChangeUseCase;
import app.model4.PasswordUpdateUseCase;
import app.model4.TokenRefreshUseCase;
import app.model4.TokenRevokeUseCase;
import app.model4.TokenVerifyUseCase;
import app.model4.VerificationCodeUseCase;
import app.network3.GetConfigUseCase;
import app.network3.GetSettingsTableUseCase;
import app.network3.UpdateSettingUseCase;
import app.presentation.factories.VerificationViewModel;
import app.provider2.CurrencyTableUseCase;
import app.remote.ApiConfigLocalSource;
import app.remote.ConfigLocalSource;
import app.remote.CreditAccountApi;
import app.remote.CurrencyApi;
import app.remote.PinApi;
import app.remote.PinStatusApi;
import app.remote.ProviderApi;
import app.remote.SettingsLocalSource;
import app.remote.TransactionApi;
import app.startup.nav.ChangeLanguageUseCase;
import app.ui.bottomsheet.AutoLockBottomSheet;
import app.ui.bottomsheet.FingerprintBottomSheet;
import app.ui.bottomsheet.OtpBottomSheet;
import app.wallet.accountinfo.ReceiveBalanceViewModel;
import app.wallet.api.WalletApi;
import app.wallet.repository.CreditAccountConfigRepositoryImpl;
import app.wallet.repository.CreditAccountRepositoryImpl;
import app.wallet.repository.CurrencyRepositoryImpl;
import app.wallet.repository.LanguageRepositoryImpl;
import app.wallet.repository.PasswordRepositoryImpl;
import app.wallet.repository.ScannerRepositoryImpl;
import app.wallet.repository.SettingsRepositoryImpl;
import app.wallet.repository.VerificationRepositoryImpl;
import app.wallet.settings.SettingsTableGatewayImpl;
import app.wallet.usecase.WalletBodyUseCase;
import app.wallet.usecase.WalletTransferUseCase;
import co.garriren.city.wallet.data.db.WalletModuleDatabase;
import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity;
import co.garriren.city.wallet.presentation.init.GetRequireDataForStart;
import co.garriren.city.wallet.presentation.ui.accountinfo.view.fragment.FragmentInfoAccount;
import co.garriren.city.wallet.presentation.ui.creditaccounts.view.fragment.CreditAccountsFragment;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.LockPasswordFragment;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.NewPasswordFragment;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.RecoveryPasswordFragment;
import co.garriren.city.wallet.presentation.ui.menu.children.verification.view.fragment.ValidationFormFragment;
import co.garriren.city.wallet.presentation.ui.menu.parent.view.fragment.FragmentMenu;
import co.garriren.city.wallet.presentation.ui.splash.view.WalletHomeFragment;
import creditaccounts.viewmodel.CreditAccountsViewModel;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import newaccount.NewAccountBottomSheet;
import newaccount.viewmodel.NewAccountViewModel;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import scanner.ScannerQRUseCase;
import splash.SplashViewModel;
import ui.dialog.AlertBottomSheet;
import viewmodel.MenuViewModel;
import wallet.creditaccount.ui.EditCreditAccountDialog;
import wallet.creditaccount.ui.QrCodeDialog;
import wallet.di.WalletComponent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The wallet's object graph, written out as Dagger would generate it: the application-wide
 * singletons (database, network stack, WalletApi, repositories) are memoized with DoubleCheck;
 * use cases and view models are created anew for each screen. To add a screen: give its view
 * model a provider in {@link WalletComponentImpl#viewModelProviders()} and an inject method.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * Used both to open the database and to build the OkHttp client.
   */
  public final Context context;

  /**
   * Memoized; the API config read and every repository go through the same database.
   */
  public Provider<WalletModuleDatabase> databaseProvider;
  /**
   * Unscoped, so each get() reads the database again; baseUrlProvider and apiConfigProvider each
   * call it once.
   */
  public Provider<ApiConfigTableEntity> apiConfigEntityProvider;
  public Provider<String> baseUrlProvider;
  /**
   * Despite its name, this provides the CertificatePinner built from the loaded API config.
   */
  public Provider<CertificatePinner> apiConfigProvider;
  public Provider<OkHttpClient> apiClientConfigProvider;
  public Provider<Retrofit> retrofitProvider;
  /**
   * Memoized, so the unscoped chain above runs once per successful WalletApi build.
   */
  public Provider<WalletApi> walletApiProvider;

  /**
   * Each of these is memoized, so all use cases that WalletComponentImpl builds share one
   * repository per type. The declared types are the interfaces the use cases take.
   */
  public Provider<SettingsLocalSource> settingsRepositoryProvider;
  public Provider<ConfigLocalSource> creditAccountConfigRepositoryProvider;
  public Provider<ApiConfigLocalSource> apiConfigRepositoryProvider;
  public Provider<CreditAccountApi> creditAccountRepositoryProvider;
  public Provider<CurrencyApi> currencyRepositoryProvider;
  public Provider<TransactionApi> passwordRepositoryProvider;
  public Provider<PinStatusApi> languageRepositoryProvider;
  public Provider<ProviderApi> verificationRepositoryProvider;
  public Provider<PinApi> scannerRepositoryProvider;
  /**
   * Assigned last in initialize(), once every provider it may read already exists.
   */
  MoneyBindings money;

  /** Work of the wallet's view models runs on the IO dispatcher. */
  public final CoroutineDispatchersProvider dispatchers = new CoroutineDispatchersProvider() {
    @Override
    public CoroutineDispatcher getDispatchers() {
      // The IO dispatcher is returned on every call; every view model below receives this same
      // provider.
      return Dispatchers.getIO();
    }
  };

  /**
   * Call application(context) before build().
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Private; only Builder.build() calls it, and context is set before initialize() creates the
   * providers that read it.
   */
  private DaggerAppComponent(WalletDatabaseProvider databaseModule, WalletNetworkModule networkModule, Context contextParam) {
    this.context = contextParam;
    initialize(databaseModule, networkModule);
  }

  /**
   * DoubleCheck computes on the first get() and caches the result. If the computation throws,
   * nothing is cached, so the next get() tries again.
   */
  private static <T> Provider<T> singleton(dagger.internal.Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  /**
   * The network stack reads the discovered API config from the database on first use, so
   * nothing is built until a screen needs the WalletApi; a failed build is retried on the next
   * get().
   */
  private void initialize(final WalletDatabaseProvider databaseModule, final WalletNetworkModule networkModule) {
    // checkNotNullFromProvides throws NullPointerException if provideDatabase returns null, so
    // that null is never cached.
    this.databaseProvider = singleton(() -> Preconditions.checkNotNullFromProvides(databaseModule.provideDatabase(context)));
    // Trace of the first WalletApi get(): Retrofit asks for the OkHttp client, which asks for the
    // pinner, which calls loadApiConfig; Retrofit then asks for the base URL, which calls
    // loadApiConfig a second time.
    this.apiConfigEntityProvider = () -> networkModule.loadApiConfig(databaseProvider.get());
    this.baseUrlProvider = () -> networkModule.buildBaseUrl(apiConfigEntityProvider.get());
    this.apiConfigProvider = () -> networkModule.buildCertificatePinner(apiConfigEntityProvider.get());
    // The client is built from the pinner and the application context.
    this.apiClientConfigProvider = () -> networkModule.buildOkHttpClient(apiConfigProvider.get(), context);
    this.retrofitProvider = () -> networkModule.createRetrofit(apiClientConfigProvider.get(), baseUrlProvider.get());
    // Only this call pulls the network chain, so the database is not read for the API config until
    // a repository that needs WalletApi is first used.
    this.walletApiProvider = singleton(() -> networkModule.createApiService(retrofitProvider.get()));

    // Each of the repositories below builds its data access objects over the single memoized
    // database.
    this.settingsRepositoryProvider = singleton(() -> new SettingsRepositoryImpl(new SettingsTableGatewayImpl(databaseProvider.get())));
    this.creditAccountConfigRepositoryProvider = singleton(() -> new CreditAccountConfigRepositoryImpl(
        new app.wallet.data.CreditAccountConfigsDaoImpl(databaseProvider.get())));
    this.apiConfigRepositoryProvider = singleton(() -> new app.wallet.repository.ApiConfigRepositoryImpl(
        new wallet.data.apiconfig.ApiConfigRepositoryImpl(databaseProvider.get())));
    // Takes four collaborators. The remote source forces the WalletApi build, and the other three
    // all read the same database.
    this.creditAccountRepositoryProvider = singleton(() -> new CreditAccountRepositoryImpl(
        new app.wallet.WalletRemoteDataSource(walletApiProvider.get()),
        new wallet.creditaccount.data.CreditAccountDaoImpl(databaseProvider.get()),
        new app.wallet.data.CreditAccountConfigsDaoImpl(databaseProvider.get()),
        new SettingsTableGatewayImpl(databaseProvider.get())));
    // Combines the remote currency source with the database-backed currency DAO.
    this.currencyRepositoryProvider = singleton(() -> new CurrencyRepositoryImpl(
        new app.navigation.WalletRemoteSource(walletApiProvider.get()),
        new app.wallet.di2.CurrencyDaoImpl(databaseProvider.get())));
    // The repositories from here to the scanner's wrap only WalletApi, with no database access.
    this.passwordRepositoryProvider = singleton(() -> new PasswordRepositoryImpl(
        new app.api.WalletRemoteDataSource(walletApiProvider.get())));
    this.languageRepositoryProvider = singleton(() -> new LanguageRepositoryImpl(new WalletDataSource(walletApiProvider.get())));
    this.verificationRepositoryProvider = singleton(() -> new VerificationRepositoryImpl(
        new wallet.data.WalletRepository(walletApiProvider.get())));
    this.scannerRepositoryProvider = singleton(() -> new ScannerRepositoryImpl(
        new repository3.WalletRepository(walletApiProvider.get())));
    // MoneyBindings keeps this component so it can read the same memoized providers.
    this.money = new MoneyBindings(this);
  }

  @Override
  public WalletComponent walletComponent() {
    // A new WalletComponentImpl on each call. It holds only this component, so every instance
    // shares the same singletons.
    return new WalletComponentImpl(this);
  }

  @Override
  public void inject(Application instance) {
  }

  private static final class Builder implements AppComponent.Builder {
    private Context context;

    @Override
    public Builder application(Context ctx) {
      // A null context throws NullPointerException right away.
      this.context = Preconditions.checkNotNull(ctx);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application(...) was never called; new module instances
      // are created for each component.
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new DaggerAppComponent(new WalletDatabaseProvider(), new WalletNetworkModule(), context);
    }
  }

  /** Member injection of the wallet screens, with the use cases their view models take. */
  private static final class WalletComponentImpl implements WalletComponent {
    /**
     * The source of every memoized repository and of the dispatchers.
     */
    private final DaggerAppComponent app;

    WalletComponentImpl(DaggerAppComponent app) {
      this.app = app;
    }

    /**
     * Each helper returns a new use case on each call, wrapped around the shared memoized
     * repository.
     */
    GetSettingsTableUseCase getSettings() { return new GetSettingsTableUseCase(app.settingsRepositoryProvider.get()); }
    UpdateSettingUseCase updateSetting() { return new UpdateSettingUseCase(app.settingsRepositoryProvider.get()); }
    GetConfigUseCase getConfig() { return new GetConfigUseCase(app.settingsRepositoryProvider.get()); }
    GetCreditAccountConfigUseCase getCreditAccountConfig() { return new GetCreditAccountConfigUseCase(app.creditAccountConfigRepositoryProvider.get()); }
    GetApiConfigUseCase getApiConfig() { return new GetApiConfigUseCase(app.apiConfigRepositoryProvider.get()); }
    SaveApiConfigsUseCase saveApiConfigs() { return new SaveApiConfigsUseCase(app.apiConfigRepositoryProvider.get()); }
    /**
     * injectRequireDataForStart hands this to setGetStartUpInfoUseCase.
     */
    CreditAccountRequestUseCase startupInfo() { return new CreditAccountRequestUseCase(app.creditAccountRepositoryProvider.get()); }
    ChangeLanguageUseCase changeLanguage() { return new ChangeLanguageUseCase(app.languageRepositoryProvider.get()); }
    /**
     * Returns the memoized TransactionApi itself, not a new object.
     */
    TransactionApi passwords() { return app.passwordRepositoryProvider.get(); }

    /** One provider per view model class, as Dagger's map multibinding. */
    Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
      // A new map on each call, so each factory gets its own providers.
      Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new LinkedHashMap<>();
      // Each get() builds a new view model with seven use cases over the settings,
      // credit-account-config and API-config repositories.
      map.put(SplashViewModel.class, () -> new SplashViewModel(app.dispatchers, saveApiConfigs(), getSettings(),
          updateSetting(), getCreditAccountConfig(), getConfig(), getApiConfig()));
      // The five credit-account use cases here all wrap the same memoized credit account
      // repository.
      map.put(CreditAccountsViewModel.class, () -> new CreditAccountsViewModel(app.dispatchers,
          new ScannerQRUseCase(app.scannerRepositoryProvider.get()),
          new GetCreditAccountUseCase(app.creditAccountRepositoryProvider.get()), getApiConfig(), startupInfo(),
          new CreditAccountStatusUseCase(app.creditAccountRepositoryProvider.get()),
          new CreditAccountByIdUseCase(app.creditAccountRepositoryProvider.get()), changeLanguage(), getSettings(),
          updateSetting(), getCreditAccountConfig(), getConfig(),
          new CreditAccountDetailsUseCase(app.creditAccountRepositoryProvider.get())));
      // The seven password use cases each wrap the same TransactionApi returned by passwords().
      map.put(PasswordViewModel.class, () -> new PasswordViewModel(app.dispatchers,
          new VerificationCodeUseCase(passwords()), new TokenVerifyUseCase(passwords()),
          new PasswordUpdateUseCase(passwords()), new PasswordChangeUseCase(passwords()),
          new AccountPinUseCase(passwords()), new TokenRevokeUseCase(passwords()),
          new TokenRefreshUseCase(passwords()), getSettings(), updateSetting(), getCreditAccountConfig(), getConfig()));
      map.put(MenuViewModel.class, () -> new MenuViewModel(app.dispatchers, getSettings(), updateSetting(),
          getCreditAccountConfig(), getConfig()));
      // Verification requests and submissions share the memoized verification repository.
      map.put(VerificationViewModel.class, () -> new VerificationViewModel(app.dispatchers,
          new RequestVerificationUseCase(app.verificationRepositoryProvider.get()),
          new SubmitVerificationUseCase(app.verificationRepositoryProvider.get()), getSettings(), updateSetting(),
          getCreditAccountConfig(), getConfig()));
      map.put(ReceiveBalanceViewModel.class, () -> new ReceiveBalanceViewModel(app.dispatchers,
          new CreditAccountInfoUseCase(app.creditAccountRepositoryProvider.get()), getSettings(), updateSetting(),
          getCreditAccountConfig(), getConfig()));
      // The transfer and body use cases share the currency repository.
      map.put(NewAccountViewModel.class, () -> new NewAccountViewModel(app.dispatchers,
      new WalletTransferUseCase(app.currencyRepositoryProvider.get()),
      new WalletBodyUseCase(app.currencyRepositoryProvider.get()), getSettings(), updateSetting(),
      getCreditAccountConfig(), getConfig()));
      // Runs after the wallet entries, so a class that MoneyBindings also puts would replace the
      // entry above.
      app.money.putViewModels(map);
      return map;
    }

    Lazy<ViewModelProvider.Factory> viewModelFactory() {
      // The Lazy builds the factory and its map on its first get() and returns that same factory
      // afterwards. Each call returns a new Lazy, so two screens never share a factory.
      return DoubleCheck.lazy((dagger.internal.Provider<ViewModelProvider.Factory>) () -> new ViewModelFactory(viewModelProviders()));
    }

    /**
     * Each screen below receives its own Lazy; nothing is built until the screen first asks it for
     * the factory.
     */
    @Override public void injectWalletHome(WalletHomeFragment target) { target.setFactory(viewModelFactory()); }
    @Override public void injectMenu(FragmentMenu target) { target.setFactory(viewModelFactory()); }
    @Override public void injectLockPassword(LockPasswordFragment target) { target.setFactory(viewModelFactory()); }
    @Override public void injectValidationForm(ValidationFormFragment target) { target.setFactory(viewModelFactory()); }
    @Override public void injectAccountInfo(FragmentInfoAccount target) { target.setFactory(viewModelFactory()); }
    @Override public void injectCreditAccounts(CreditAccountsFragment target) { target.setFactory(viewModelFactory()); }
    @Override public void injectRecoveryPassword(RecoveryPasswordFragment target) { target.setFactory(viewModelFactory()); }
    @Override public void injectNewPassword(NewPasswordFragment target) { target.setFactory(viewModelFactory()); }
    @Override public void injectAutoLockSheet(AutoLockBottomSheet target) { target.setFactory(viewModelFactory()); }
    @Override public void injectFingerprint(FingerprintBottomSheet target) { target.setFactory(viewModelFactory()); }
    @Override public void injectOtp(OtpBottomSheet target) { target.setFactory(viewModelFactory()); }
    @Override public void injectAlert(AlertBottomSheet target) { }
    @Override public void injectQrCode(QrCodeDialog target) { target.setFactory(viewModelFactory()); }
    @Override public void injectEditCreditAccount(EditCreditAccountDialog target) { target.setFactory(viewModelFactory()); }
    @Override public void injectNewAccount(NewAccountBottomSheet target) { target.setFactory(viewModelFactory()); }
    // money screens
    @Override public void injectSendBalance(co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentSendBalance target) { target.setFactory(viewModelFactory()); }
    /**
     * The money screens receive the same kind of factory, which holds the MoneyBindings view
     * models as well.
     */
    @Override public void injectFragmentContacts(co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentContacts target) { target.setFactory(viewModelFactory()); }
    @Override public void injectSendBalanceSheet(app.injection.sendbalance.SendBalanceBottomSheet target) { target.setFactory(viewModelFactory()); }
    @Override public void injectCash(co.garriren.city.wallet.presentation.ui.cash.view.fragment.CashFragment target) { target.setFactory(viewModelFactory()); }
    @Override public void injectConfirmTransaction(app.iban.ui.ConfirmTransactionBottomSheet target) { target.setFactory(viewModelFactory()); }
    @Override public void injectIbanList(app.iban.ui.IbanListDialog target) { target.setFactory(viewModelFactory()); }
    @Override public void injectIbanSelection(app.iban.ui.IbanSelectionSheet target) { target.setFactory(viewModelFactory()); }
    @Override public void injectAddIban(app.iban.ui.AddIbanBottomSheet target) { target.setFactory(viewModelFactory()); }
    @Override public void injectEditIban(app.iban.ui.EditIbanBottomSheet target) { target.setFactory(viewModelFactory()); }
    @Override public void injectIncreaseBalance(co.garriren.city.wallet.presentation.ui.increasebalance.view.fragment.FragmentIncreaseBalance target) { target.setFactory(viewModelFactory()); }
    @Override public void injectCreateCharge(co.garriren.city.wallet.presentation.ui.createcharge.view.fragment.CreateChargeFragment target) { target.setFactory(viewModelFactory()); }
    @Override public void injectChargeResult(app.inject.transaction.ChargeResultSheet target) { target.setFactory(viewModelFactory()); }
    @Override public void injectTransaction(co.garriren.city.wallet.presentation.ui.transaction.view.fragment.TransactionFragment target) { target.setFactory(viewModelFactory()); }
    @Override public void injectTransactionFilter(co.garriren.city.wallet.presentation.ui.transaction.view.fragment.FragmentTransactionMainFilter target) { }
    @Override public void injectFilter(app.inject.transaction.FilterDialog target) { target.setFactory(viewModelFactory()); }
    @Override public void injectTransactionProgress(app.inject.transaction.TransactionProgressDialog target) { target.setFactory(viewModelFactory()); }
    @Override public void injectTransactionResult(app.inject.transaction.TransactionResultDialog target) { target.setFactory(viewModelFactory()); }

    @Override
    public void injectRequireDataForStart(GetRequireDataForStart target) {
      // Sets six use cases, each new, in this order. Only the repositories behind them are shared
      // with the screens' view models.
      target.setFetchConfigUseCase(updateSetting());
      target.setGetStartUpInfoUseCase(startupInfo());
      target.setGetAppConfigUseCase(getConfig());
      target.setSelectApiConfigUseCase(getApiConfig());
      target.setSaveApiConfigUseCase(saveApiConfigs());
      target.setChangeUserSelectedLanguageUseCase(changeLanguage());
    }
  }
}
