/*
 * Supplies SaveCurrentTripUseCase objects built over a TripStore; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.TripStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SaveCurrentTripUseCaseFactory implements Factory<SaveCurrentTripUseCase> {
  public final Provider<TripStore> source;

  public SaveCurrentTripUseCaseFactory(Provider<TripStore> source) {
    this.source = source;
  }

  public static SaveCurrentTripUseCaseFactory create(Provider<TripStore> source) {
    return new SaveCurrentTripUseCaseFactory(source);
  }

  public static SaveCurrentTripUseCase provideSaveCurrentTripUseCase(TripStore tripStore) {
    return new SaveCurrentTripUseCase(tripStore);
  }

  @Override
  public SaveCurrentTripUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideSaveCurrentTripUseCase(source.get());
  }
}
