package app.services;

import app.remote.CardApi;
import uy.a_2;
import yx.d_2;

public final class SecondServiceFactory implements d_2<TransferUseCase> {
  public final a_2<CardApi> arg0Provider;

  public SecondServiceFactory(a_2<CardApi> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static SecondServiceFactory create(a_2<CardApi> arg0Provider) {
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
