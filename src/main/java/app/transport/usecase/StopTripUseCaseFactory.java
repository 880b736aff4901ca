package app.transport.usecase;

import repository2.TripRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new StopTripUseCase over the TripRepository provider on every get() call.
 */
public final class StopTripUseCaseFactory implements d_2<StopTripUseCase> {
  public final a_2<TripRepository> source;

  public StopTripUseCaseFactory(a_2<TripRepository> source) {
    this.source = source;
  }

  public static StopTripUseCaseFactory create(a_2<TripRepository> source) {
    return new StopTripUseCaseFactory(source);
  }

  public static StopTripUseCase provideStopTripUseCase(TripRepository tripRepository) {
    return new StopTripUseCase(tripRepository);
  }

  @Override
  public StopTripUseCase get() {
    return provideStopTripUseCase(source.get());
  }
}
