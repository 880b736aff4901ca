/*
 * Dagger factory for TransactionDetailUseCase. Every get fetches a CardApi from the stored
 * provider and hands it to newInstance, which constructs a new use case, while create wraps a
 * provider into the factory.
 */
package app.services;

import app.remote.CardApi;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class TransactionDetailUseCaseFactory implements Factory<TransactionDetailUseCase> {
  public final Provider<CardApi> arg0Provider;

  public TransactionDetailUseCaseFactory(Provider<CardApi> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static TransactionDetailUseCaseFactory create(Provider<CardApi> arg0Provider) {
    return new TransactionDetailUseCaseFactory(arg0Provider);
  }

  public static TransactionDetailUseCase newInstance(CardApi arg0) {
    return new TransactionDetailUseCase(arg0);
  }

  @Override
  public TransactionDetailUseCase get() {
    return newInstance(arg0Provider.get());
  }
}
