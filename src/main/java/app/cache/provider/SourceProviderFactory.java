package app.cache.provider;

import repository2.TripRequestRepository;

import uy.a_2;

import yx.d_2;

public final class SourceProviderFactory implements d_2<CancelRequestUseCase> {
  public final a_2<TripRequestRepository> sourceProvider;

  public SourceProviderFactory(a_2<TripRequestRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static SourceProviderFactory of(a_2<TripRequestRepository> sourceProvider) {
    return new SourceProviderFactory(sourceProvider);
  }

  public static CancelRequestUseCase newInstance(TripRequestRepository source) {
    return new CancelRequestUseCase(source);
  }

  @Override
  public CancelRequestUseCase get() {
    // The repository is taken from the provider on every call, so each get() yields a separate
    // CancelRequestUseCase.
    return newInstance(sourceProvider.get());
  }
}
