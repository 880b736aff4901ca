package app.transport.usecase;

import repository2.TripRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new StartTripUseCase over the TripRepository provider on every get() call.
 */
public final class StartTripUseCaseFactory implements d_2<StartTripUseCase> {
  public final a_2<TripRepository> source;

  public StartTripUseCaseFactory(a_2<TripRepository> source) {
    this.source = source;
  }

  public static StartTripUseCaseFactory create(a_2<TripRepository> source) {
    return new StartTripUseCaseFactory(source);
  }

  public static StartTripUseCase provideStartTripUseCase(TripRepository tripRepository) {
    return new StartTripUseCase(tripRepository);
  }

  @Override
  public StartTripUseCase get() {
    return provideStartTripUseCase(source.get());
  }
}
