/*
 * Dagger factory for TransferUseCase. get resolves a CardApi through the provider and builds a new
 * use case from it on every call; newInstance allows direct construction without a provider.
 */
package app.services;

import app.remote.CardApi;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class TransferUseCaseFactory implements Factory<TransferUseCase> {
  public final Provider<CardApi> arg0Provider;

  public TransferUseCaseFactory(Provider<CardApi> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static TransferUseCaseFactory create(Provider<CardApi> arg0Provider) {
    return new TransferUseCaseFactory(arg0Provider);
  }

  public static TransferUseCase newInstance(CardApi arg0) {
    return new TransferUseCase(arg0);
  }

  @Override
  public TransferUseCase get() {
    return newInstance(arg0Provider.get());
  }
}
