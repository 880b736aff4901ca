/*
 * Supplies ChangePaymentMethodUseCase objects built over a TripRepository; create builds the
 * factory, and provideChangePaymentMethodUseCase builds the use case from a repository already in
 * hand.
 */
package app.transport.usecase;

import repository2.TripRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChangePaymentMethodUseCaseFactory implements Factory<ChangePaymentMethodUseCase> {
  public final Provider<TripRepository> source;

  public ChangePaymentMethodUseCaseFactory(Provider<TripRepository> source) {
    this.source = source;
  }

  public static ChangePaymentMethodUseCaseFactory create(Provider<TripRepository> source) {
    return new ChangePaymentMethodUseCaseFactory(source);
  }

  public static ChangePaymentMethodUseCase provideChangePaymentMethodUseCase(TripRepository tripRepository) {
    return new ChangePaymentMethodUseCase(tripRepository);
  }

  @Override
  public ChangePaymentMethodUseCase get() {
    // source is resolved on every call and a new use case is constructed each time.
    return provideChangePaymentMethodUseCase(source.get());
  }
}
