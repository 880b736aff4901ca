package app.transport.usecase;

import repository2.TripRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GlobalRouteUseCase over the TripRepository provider on every get() call.
 */
public final class GlobalRouteUseCaseFactory implements d_2<GlobalRouteUseCase> {
  public final a_2<TripRepository> source;

  public GlobalRouteUseCaseFactory(a_2<TripRepository> source) {
    this.source = source;
  }

  public static GlobalRouteUseCaseFactory create(a_2<TripRepository> source) {
    return new GlobalRouteUseCaseFactory(source);
  }

  public static GlobalRouteUseCase provideGlobalRouteUseCase(TripRepository tripRepository) {
    return new GlobalRouteUseCase(tripRepository);
  }

  @Override
  public GlobalRouteUseCase get() {
    return provideGlobalRouteUseCase(source.get());
  }
}
