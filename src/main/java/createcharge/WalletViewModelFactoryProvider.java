/*
 * Builds a CreateChargeViewModel from six providers: a CoroutineDispatchersProvider,
 * CreateChargeUseCase, use cases that read and update the settings table, the credit account
 * config use case and GetConfigUseCase. get() resolves them all and delegates to the static
 * provideWalletViewModelFactory, which constructs a new view model on each call.
 */
package createcharge;

import app.config2.CoroutineDispatchersProvider;
import app.wallet.domain.CreateChargeUseCase;
import app.auth2.GetCreditAccountConfigUseCase;
import app.network3.GetConfigUseCase;

import app.network3.UpdateSettingUseCase;
import app.network3.GetSettingsTableUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WalletViewModelFactoryProvider implements Factory<CreateChargeViewModel> {
  /**
   * Field names such as vaultProvider and historyProvider do not describe what they hold. The
   * generic type is the dependency each one supplies.
   */
  public final Provider<CoroutineDispatchersProvider> vaultProvider;

  public final Provider<CreateChargeUseCase> historyProvider;

  public final Provider<GetSettingsTableUseCase> balanceProvider;

  public final Provider<UpdateSettingUseCase> transactionProvider;

  public final Provider<GetCreditAccountConfigUseCase> limitProvider;

  public final Provider<GetConfigUseCase> settingsProvider;

  public WalletViewModelFactoryProvider(Provider<CoroutineDispatchersProvider> vaultProvider,
      Provider<CreateChargeUseCase> historyProvider,
      Provider<GetSettingsTableUseCase> balanceProvider,
      Provider<UpdateSettingUseCase> transactionProvider,
      Provider<GetCreditAccountConfigUseCase> limitProvider,
      Provider<GetConfigUseCase> settingsProvider) {
    this.vaultProvider = vaultProvider;
    this.historyProvider = historyProvider;
    this.balanceProvider = balanceProvider;
    this.transactionProvider = transactionProvider;
    this.limitProvider = limitProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public CreateChargeViewModel get() {
    // All six providers are asked on each call, so every new view model gets whatever instances
    // their scoping yields.
    return provideWalletViewModelFactory(vaultProvider.get(), historyProvider.get(), balanceProvider.get(), transactionProvider.get(), limitProvider.get(), settingsProvider.get());
  }

  /**
   * create stores the providers without resolving any of them.
   */
  public static WalletViewModelFactoryProvider create(
      Provider<CoroutineDispatchersProvider> vaultProvider,
      Provider<CreateChargeUseCase> historyProvider,
      Provider<GetSettingsTableUseCase> balanceProvider,
      Provider<UpdateSettingUseCase> transactionProvider,
      Provider<GetCreditAccountConfigUseCase> limitProvider,
      Provider<GetConfigUseCase> settingsProvider) {
    return new WalletViewModelFactoryProvider(vaultProvider, historyProvider, balanceProvider, transactionProvider, limitProvider, settingsProvider);
  }

  /**
   * The parameter order mirrors the CreateChargeViewModel constructor call below.
   */
  public static CreateChargeViewModel provideWalletViewModelFactory(
      CoroutineDispatchersProvider vault, CreateChargeUseCase history,
      GetSettingsTableUseCase balance, UpdateSettingUseCase transaction,
      GetCreditAccountConfigUseCase limit, GetConfigUseCase settings) {
    return new CreateChargeViewModel(vault, history, balance, transaction, limit, settings);
  }
}
