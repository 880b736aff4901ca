/*
 * Dagger factory for AccountDetailsUseCase. get pulls a CardApi from the provider and passes it to
 * newInstance, so each call yields a separate use case, and create is the static entry point for
 * wiring.
 */
package app.services;

import app.remote.CardApi;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class AccountDetailsUseCaseFactory implements Factory<AccountDetailsUseCase> {
  public final Provider<CardApi> arg0Provider;

  public AccountDetailsUseCaseFactory(Provider<CardApi> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static AccountDetailsUseCaseFactory create(Provider<CardApi> arg0Provider) {
    return new AccountDetailsUseCaseFactory(arg0Provider);
  }

  public static AccountDetailsUseCase newInstance(CardApi arg0) {
    return new AccountDetailsUseCase(arg0);
  }

  @Override
  public AccountDetailsUseCase get() {
    return newInstance(arg0Provider.get());
  }
}
