/*
 * Dagger factory for TokenRevokeUseCase. get pulls a TransactionApi from the stored provider and
 * hands it to newInstance, which calls the constructor.
 */
package app.model4;

import app.remote.TransactionApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TokenRevokeUseCaseFactory implements Factory<TokenRevokeUseCase> {
  public final Provider<TransactionApi> providerProvider;

  public TokenRevokeUseCaseFactory(Provider<TransactionApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static TokenRevokeUseCaseFactory create(Provider<TransactionApi> providerProvider) {
    return new TokenRevokeUseCaseFactory(providerProvider);
  }

  public static TokenRevokeUseCase newInstance(TransactionApi provider) {
    return new TokenRevokeUseCase(provider);
  }

  @Override
  public TokenRevokeUseCase get() {
    // Returns a distinct object on each call, since newInstance always uses new.
    return newInstance(providerProvider.get());
  }
}
