package app.transport.usecase;

import repository2.TripStore;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new ClearLocalTripUseCase over the TripStore provider on every get() call.
 */
public final class ClearLocalTripUseCaseFactory implements d_2<ClearLocalTripUseCase> {
  public final a_2<TripStore> source;

  public ClearLocalTripUseCaseFactory(a_2<TripStore> source) {
    this.source = source;
  }

  public static ClearLocalTripUseCaseFactory create(a_2<TripStore> source) {
    return new ClearLocalTripUseCaseFactory(source);
  }

  public static ClearLocalTripUseCase provideClearLocalTripUseCase(TripStore tripStore) {
    return new ClearLocalTripUseCase(tripStore);
  }

  @Override
  public ClearLocalTripUseCase get() {
    return provideClearLocalTripUseCase(source.get());
  }
}
