package app.transport.usecase;

import repository2.TripRequestRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetPaymentMethodsUseCase over the TripRequestRepository provider on every get()
 * call.
 */
public final class GetPaymentMethodsUseCaseFactory implements d_2<GetPaymentMethodsUseCase> {
  public final a_2<TripRequestRepository> source;

  public GetPaymentMethodsUseCaseFactory(a_2<TripRequestRepository> source) {
    this.source = source;
  }

  public static GetPaymentMethodsUseCaseFactory create(a_2<TripRequestRepository> source) {
    return new GetPaymentMethodsUseCaseFactory(source);
  }

  public static GetPaymentMethodsUseCase provideGetPaymentMethodsUseCase(TripRequestRepository tripRequestRepository) {
    return new GetPaymentMethodsUseCase(tripRequestRepository);
  }

  @Override
  public GetPaymentMethodsUseCase get() {
    return provideGetPaymentMethodsUseCase(source.get());
  }
}
