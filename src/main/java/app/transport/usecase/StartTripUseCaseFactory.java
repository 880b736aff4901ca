/*
 * Supplies StartTripUseCase objects built over a TripRepository; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.TripRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StartTripUseCaseFactory implements Factory<StartTripUseCase> {
  public final Provider<TripRepository> source;

  public StartTripUseCaseFactory(Provider<TripRepository> source) {
    this.source = source;
  }

  public static StartTripUseCaseFactory create(Provider<TripRepository> source) {
    return new StartTripUseCaseFactory(source);
  }

  public static StartTripUseCase provideStartTripUseCase(TripRepository tripRepository) {
    return new StartTripUseCase(tripRepository);
  }

  @Override
  public StartTripUseCase get() {
    // Each call resolves source again and constructs a new use case.
    return provideStartTripUseCase(source.get());
  }
}
