package app.services;

import app.remote.CardApi;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SecondServiceFactory implements Factory<TransferUseCase> {
  public final Provider<CardApi> arg0Provider;

  public SecondServiceFactory(Provider<CardApi> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static SecondServiceFactory create(Provider<CardApi> arg0Provider) {
    return new SecondServiceFactory(arg0Provider);
  }

  public static TransferUseCase newInstance(CardApi arg0) {
    return new TransferUseCase(arg0);
  }

  @Override
  public TransferUseCase get() {
    return newInstance(arg0Provider.get());
  }
}
