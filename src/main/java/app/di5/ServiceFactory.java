/*
 * Dagger factory that builds a PasswordViewModel from twelve injected dependencies. Callers create
 * it with the constructor or with of(); both only store the twelve providers. get() then asks each
 * provider for a value and passes the results, in a fixed order, to newService, which calls the
 * PasswordViewModel constructor. newService can also be called directly when the dependencies are
 * already in hand. Nothing is cached here, so every get() call builds a new view model.
 */
package app.di5;

import app.auth2.GetCreditAccountConfigUseCase;
import app.config2.CoroutineDispatchersProvider;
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

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<PasswordViewModel> {
  /**
   * Field names do not follow the types they carry. This one supplies the
   * CoroutineDispatchersProvider, profileProvider supplies the TokenRevokeUseCase passed as
   * logoutUseCase, and accountProvider supplies the TokenRefreshUseCase passed as
   * accountProfileUseCase. Go by the generic type when changing the wiring.
   */
  public final Provider<CoroutineDispatchersProvider> apiConfigProvider;

  public final Provider<VerificationCodeUseCase> modelProvider;

  public final Provider<TokenVerifyUseCase> clientProvider;

  public final Provider<PasswordUpdateUseCase> sessionProvider;

  public final Provider<PasswordChangeUseCase> cacheProvider;

  public final Provider<AccountPinUseCase> settingsProvider;

  public final Provider<TokenRevokeUseCase> profileProvider;

  public final Provider<TokenRefreshUseCase> accountProvider;

  public final Provider<GetSettingsTableUseCase> requestProvider;

  public final Provider<UpdateSettingUseCase> responseProvider;

  public final Provider<GetCreditAccountConfigUseCase> tokenProvider;

  public final Provider<GetConfigUseCase> storageProvider;

  public ServiceFactory(Provider<CoroutineDispatchersProvider> apiConfigProvider,
      Provider<VerificationCodeUseCase> modelProvider,
      Provider<TokenVerifyUseCase> clientProvider,
      Provider<PasswordUpdateUseCase> sessionProvider,
      Provider<PasswordChangeUseCase> cacheProvider,
      Provider<AccountPinUseCase> settingsProvider,
      Provider<TokenRevokeUseCase> profileProvider,
      Provider<TokenRefreshUseCase> accountProvider,
      Provider<GetSettingsTableUseCase> requestProvider,
      Provider<UpdateSettingUseCase> responseProvider,
      Provider<GetCreditAccountConfigUseCase> tokenProvider,
      Provider<GetConfigUseCase> storageProvider) {
    // Providers are stored, not called, so no dependency is created until get() runs.
    this.apiConfigProvider = apiConfigProvider;
    this.modelProvider = modelProvider;
    this.clientProvider = clientProvider;
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
    this.settingsProvider = settingsProvider;
    this.profileProvider = profileProvider;
    this.accountProvider = accountProvider;
    this.requestProvider = requestProvider;
    this.responseProvider = responseProvider;
    this.tokenProvider = tokenProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Each call invokes get() on all twelve providers in field order; whether those calls return
   * fresh or shared objects depends on how each provider is scoped.
   */
  @Override
  public PasswordViewModel get() {
    return newService(apiConfigProvider.get(), modelProvider.get(), clientProvider.get(), sessionProvider.get(), cacheProvider.get(), settingsProvider.get(), profileProvider.get(), accountProvider.get(), requestProvider.get(), responseProvider.get(), tokenProvider.get(), storageProvider.get());
  }

  /**
   * Static creation point that forwards all twelve providers unchanged to the constructor.
   */
  public static ServiceFactory of(Provider<CoroutineDispatchersProvider> apiConfigProvider,
      Provider<VerificationCodeUseCase> modelProvider,
      Provider<TokenVerifyUseCase> clientProvider,
      Provider<PasswordUpdateUseCase> sessionProvider,
      Provider<PasswordChangeUseCase> cacheProvider,
      Provider<AccountPinUseCase> settingsProvider,
      Provider<TokenRevokeUseCase> profileProvider,
      Provider<TokenRefreshUseCase> accountProvider,
      Provider<GetSettingsTableUseCase> requestProvider,
      Provider<UpdateSettingUseCase> responseProvider,
      Provider<GetCreditAccountConfigUseCase> tokenProvider,
      Provider<GetConfigUseCase> storageProvider) {
    return new ServiceFactory(apiConfigProvider, modelProvider, clientProvider, sessionProvider, cacheProvider, settingsProvider, profileProvider, accountProvider, requestProvider, responseProvider, tokenProvider, storageProvider);
  }

  /**
   * Maps positionally onto the PasswordViewModel constructor: the twelve arguments are passed in
   * exactly the order received. Adding or reordering a dependency therefore means changing this
   * signature, get(), of() and the constructor together.
   */
  public static PasswordViewModel newService(CoroutineDispatchersProvider coroutineContextProvider,
      VerificationCodeUseCase verificationCodeUseCase,
      TokenVerifyUseCase tokenVerifyUseCase, PasswordUpdateUseCase passwordUpdateUseCase,
      PasswordChangeUseCase passwordChangeUseCase, AccountPinUseCase accountPinUseCase,
      TokenRevokeUseCase logoutUseCase, TokenRefreshUseCase accountProfileUseCase,
      GetSettingsTableUseCase getSettingsTableUseCase,
      UpdateSettingUseCase updateSettingUseCase,
      GetCreditAccountConfigUseCase getCreditAccountConfigUseCase,
      GetConfigUseCase getConfigUseCase) {
    return new PasswordViewModel(coroutineContextProvider, verificationCodeUseCase, tokenVerifyUseCase, passwordUpdateUseCase, passwordChangeUseCase, accountPinUseCase, logoutUseCase, accountProfileUseCase, getSettingsTableUseCase, updateSettingUseCase, getCreditAccountConfigUseCase, getConfigUseCase);
  }
}
