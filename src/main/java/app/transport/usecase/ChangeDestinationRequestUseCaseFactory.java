/*
 * Supplies ChangeDestinationRequestUseCase objects built over a TripRepository; create builds the
 * factory, and provideChangeDestinationRequestUseCase builds the use case from a repository
 * already in hand.
 */
package app.transport.usecase;

import repository2.TripRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChangeDestinationRequestUseCaseFactory implements Factory<ChangeDestinationRequestUseCase> {
  public final Provider<TripRepository> source;

  public ChangeDestinationRequestUseCaseFactory(Provider<TripRepository> source) {
    this.source = source;
  }

  public static ChangeDestinationRequestUseCaseFactory create(Provider<TripRepository> source) {
    return new ChangeDestinationRequestUseCaseFactory(source);
  }

  public static ChangeDestinationRequestUseCase provideChangeDestinationRequestUseCase(TripRepository tripRepository) {
    return new ChangeDestinationRequestUseCase(tripRepository);
  }

  @Override
  public ChangeDestinationRequestUseCase get() {
    // source.get() runs on every call, so each new use case receives whatever repository the
    // provider returns at that moment.
    return provideChangeDestinationRequestUseCase(source.get());
  }
}
