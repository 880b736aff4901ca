/*
 * Supplies ClearLocalDataUseCase objects built over a TripStore; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.TripStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ClearLocalDataUseCaseFactory implements Factory<ClearLocalDataUseCase> {
  public final Provider<TripStore> source;

  public ClearLocalDataUseCaseFactory(Provider<TripStore> source) {
    this.source = source;
  }

  public static ClearLocalDataUseCaseFactory create(Provider<TripStore> source) {
    return new ClearLocalDataUseCaseFactory(source);
  }

  public static ClearLocalDataUseCase provideClearLocalDataUseCase(TripStore tripStore) {
    return new ClearLocalDataUseCase(tripStore);
  }

  @Override
  public ClearLocalDataUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideClearLocalDataUseCase(source.get());
  }
}
