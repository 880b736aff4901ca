/*
 * Supplies StopTripUseCase objects built over a TripRepository; the static provide method does the
 * construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.TripRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StopTripUseCaseFactory implements Factory<StopTripUseCase> {
  public final Provider<TripRepository> source;

  public StopTripUseCaseFactory(Provider<TripRepository> source) {
    this.source = source;
  }

  public static StopTripUseCaseFactory create(Provider<TripRepository> source) {
    return new StopTripUseCaseFactory(source);
  }

  public static StopTripUseCase provideStopTripUseCase(TripRepository tripRepository) {
    return new StopTripUseCase(tripRepository);
  }

  @Override
  public StopTripUseCase get() {
    // Each call resolves source again and constructs a new use case.
    return provideStopTripUseCase(source.get());
  }
}
