package app.services;

import app.remote.CardApi;
import uy.a_2;
import yx.d_2;

public final class FirstServiceFactory implements d_2<TransactionDetailUseCase> {
  public final a_2<CardApi> arg0Provider;

  public FirstServiceFactory(a_2<CardApi> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static FirstServiceFactory create(a_2<CardApi> arg0Provider) {
    return new FirstServiceFactory(arg0Provider);
  }

  public static TransactionDetailUseCase newInstance(CardApi arg0) {
    return new TransactionDetailUseCase(arg0);
  }

  @Override
  public TransactionDetailUseCase get() {
    return newInstance(arg0Provider.get());
  }
}
