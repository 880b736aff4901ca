/*
 * Supplies ClearLocalTripUseCase objects built over a TripStore; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.TripStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ClearLocalTripUseCaseFactory implements Factory<ClearLocalTripUseCase> {
  public final Provider<TripStore> source;

  public ClearLocalTripUseCaseFactory(Provider<TripStore> source) {
    this.source = source;
  }

  public static ClearLocalTripUseCaseFactory create(Provider<TripStore> source) {
    return new ClearLocalTripUseCaseFactory(source);
  }

  public static ClearLocalTripUseCase provideClearLocalTripUseCase(TripStore tripStore) {
    return new ClearLocalTripUseCase(tripStore);
  }

  @Override
  public ClearLocalTripUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideClearLocalTripUseCase(source.get());
  }
}
