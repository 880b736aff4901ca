/*
 * Supplies GetPaymentMethodsUseCase objects built over a TripRequestRepository; create builds the
 * factory, and provideGetPaymentMethodsUseCase builds the use case from a repository already in
 * hand.
 */
package app.transport.usecase;

import repository2.TripRequestRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GetPaymentMethodsUseCaseFactory implements Factory<GetPaymentMethodsUseCase> {
  public final Provider<TripRequestRepository> source;

  public GetPaymentMethodsUseCaseFactory(Provider<TripRequestRepository> source) {
    this.source = source;
  }

  public static GetPaymentMethodsUseCaseFactory create(Provider<TripRequestRepository> source) {
    return new GetPaymentMethodsUseCaseFactory(source);
  }

  public static GetPaymentMethodsUseCase provideGetPaymentMethodsUseCase(TripRequestRepository tripRequestRepository) {
    return new GetPaymentMethodsUseCase(tripRequestRepository);
  }

  @Override
  public GetPaymentMethodsUseCase get() {
    // source is resolved on every call and a new use case is constructed each time.
    return provideGetPaymentMethodsUseCase(source.get());
  }
}
