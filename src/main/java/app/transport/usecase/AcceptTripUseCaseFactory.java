/*
 * Supplies AcceptTripUseCase objects built over a TripRepository; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.TripRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AcceptTripUseCaseFactory implements Factory<AcceptTripUseCase> {
  public final Provider<TripRepository> source;

  public AcceptTripUseCaseFactory(Provider<TripRepository> source) {
    this.source = source;
  }

  public static AcceptTripUseCaseFactory create(Provider<TripRepository> source) {
    return new AcceptTripUseCaseFactory(source);
  }

  public static AcceptTripUseCase provideAcceptTripUseCase(TripRepository tripRepository) {
    return new AcceptTripUseCase(tripRepository);
  }

  @Override
  public AcceptTripUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideAcceptTripUseCase(source.get());
  }
}
