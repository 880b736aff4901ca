package app.transport.usecase;

import repository2.TripRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new AcceptTripUseCase over the TripRepository provider on every get() call.
 */
public final class AcceptTripUseCaseFactory implements d_2<AcceptTripUseCase> {
  public final a_2<TripRepository> source;

  public AcceptTripUseCaseFactory(a_2<TripRepository> source) {
    this.source = source;
  }

  public static AcceptTripUseCaseFactory create(a_2<TripRepository> source) {
    return new AcceptTripUseCaseFactory(source);
  }

  public static AcceptTripUseCase provideAcceptTripUseCase(TripRepository tripRepository) {
    return new AcceptTripUseCase(tripRepository);
  }

  @Override
  public AcceptTripUseCase get() {
    return provideAcceptTripUseCase(source.get());
  }
}
