/*
 * Supplies PasswordChangeUseCase objects for dagger: the stored provider yields a TransactionApi,
 * and newInstance passes it to the constructor.
 */
package app.model4;

import app.remote.TransactionApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PasswordChangeUseCaseFactory implements Factory<PasswordChangeUseCase> {
  public final Provider<TransactionApi> providerProvider;

  public PasswordChangeUseCaseFactory(Provider<TransactionApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static PasswordChangeUseCaseFactory create(Provider<TransactionApi> providerProvider) {
    return new PasswordChangeUseCaseFactory(providerProvider);
  }

  public static PasswordChangeUseCase newInstance(TransactionApi provider) {
    return new PasswordChangeUseCase(provider);
  }

  @Override
  public PasswordChangeUseCase get() {
    // A fresh PasswordChangeUseCase is built on every call, so a caller that needs one shared
    // instance must keep it.
    return newInstance(providerProvider.get());
  }
}
