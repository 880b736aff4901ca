package app.transport.usecase;

import repository2.TripStore;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new ClearLocalDataUseCase over the TripStore provider on every get() call.
 */
public final class ClearLocalDataUseCaseFactory implements d_2<ClearLocalDataUseCase> {
  public final a_2<TripStore> source;

  public ClearLocalDataUseCaseFactory(a_2<TripStore> source) {
    this.source = source;
  }

  public static ClearLocalDataUseCaseFactory create(a_2<TripStore> source) {
    return new ClearLocalDataUseCaseFactory(source);
  }

  public static ClearLocalDataUseCase provideClearLocalDataUseCase(TripStore tripStore) {
    return new ClearLocalDataUseCase(tripStore);
  }

  @Override
  public ClearLocalDataUseCase get() {
    return provideClearLocalDataUseCase(source.get());
  }
}
