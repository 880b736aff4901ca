/*
 * Supplies GlobalRouteUseCase objects built over a TripRepository; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.TripRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GlobalRouteUseCaseFactory implements Factory<GlobalRouteUseCase> {
  public final Provider<TripRepository> source;

  public GlobalRouteUseCaseFactory(Provider<TripRepository> source) {
    this.source = source;
  }

  public static GlobalRouteUseCaseFactory create(Provider<TripRepository> source) {
    return new GlobalRouteUseCaseFactory(source);
  }

  public static GlobalRouteUseCase provideGlobalRouteUseCase(TripRepository tripRepository) {
    return new GlobalRouteUseCase(tripRepository);
  }

  @Override
  public GlobalRouteUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideGlobalRouteUseCase(source.get());
  }
}
