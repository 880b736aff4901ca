package app.transport.usecase;

import repository2.TripStore;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new SaveCurrentTripUseCase over the TripStore provider on every get() call.
 */
public final class SaveCurrentTripUseCaseFactory implements d_2<SaveCurrentTripUseCase> {
  public final a_2<TripStore> source;

  public SaveCurrentTripUseCaseFactory(a_2<TripStore> source) {
    this.source = source;
  }

  public static SaveCurrentTripUseCaseFactory create(a_2<TripStore> source) {
    return new SaveCurrentTripUseCaseFactory(source);
  }

  public static SaveCurrentTripUseCase provideSaveCurrentTripUseCase(TripStore tripStore) {
    return new SaveCurrentTripUseCase(tripStore);
  }

  @Override
  public SaveCurrentTripUseCase get() {
    return provideSaveCurrentTripUseCase(source.get());
  }
}
