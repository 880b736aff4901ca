package app.cache.provider;

import repository2.TripRequestRepository;

import uy.a_2;

import yx.d_2;

public final class ThirdSourceProviderFactory implements d_2<NewRequestUseCase> {
  public final a_2<TripRequestRepository> sourceProvider;

  public ThirdSourceProviderFactory(a_2<TripRequestRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static ThirdSourceProviderFactory of(a_2<TripRequestRepository> sourceProvider) {
    return new ThirdSourceProviderFactory(sourceProvider);
  }

  public static NewRequestUseCase newInstance(TripRequestRepository source) {
    return new NewRequestUseCase(source);
  }

  @Override
  public NewRequestUseCase get() {
    // The repository is taken from the provider on every call, so each get() yields a separate
    // NewRequestUseCase.
    return newInstance(sourceProvider.get());
  }
}
