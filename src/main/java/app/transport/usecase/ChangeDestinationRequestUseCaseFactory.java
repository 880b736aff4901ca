package app.transport.usecase;

import repository2.TripRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new ChangeDestinationRequestUseCase on every get(), reading the TripRepository provider
 * each time.
 */
public final class ChangeDestinationRequestUseCaseFactory implements d_2<ChangeDestinationRequestUseCase> {
  public final a_2<TripRepository> source;

  public ChangeDestinationRequestUseCaseFactory(a_2<TripRepository> source) {
    this.source = source;
  }

  public static ChangeDestinationRequestUseCaseFactory create(a_2<TripRepository> source) {
    return new ChangeDestinationRequestUseCaseFactory(source);
  }

  public static ChangeDestinationRequestUseCase provideChangeDestinationRequestUseCase(TripRepository tripRepository) {
    return new ChangeDestinationRequestUseCase(tripRepository);
  }

  @Override
  public ChangeDestinationRequestUseCase get() {
    return provideChangeDestinationRequestUseCase(source.get());
  }
}
