package app.services;

import app.remote.CardApi;
import uy.a_2;
import yx.d_2;

public final class ThirdServiceFactory implements d_2<AccountDetailsUseCase> {
  public final a_2<CardApi> arg0Provider;

  public ThirdServiceFactory(a_2<CardApi> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static ThirdServiceFactory create(a_2<CardApi> arg0Provider) {
    return new ThirdServiceFactory(arg0Provider);
  }

  public static AccountDetailsUseCase newInstance(CardApi arg0) {
    return new AccountDetailsUseCase(arg0);
  }

  @Override
  public AccountDetailsUseCase get() {
    return newInstance(arg0Provider.get());
  }
}
