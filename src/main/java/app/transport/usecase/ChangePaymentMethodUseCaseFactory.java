package app.transport.usecase;

import repository2.TripRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new ChangePaymentMethodUseCase over the TripRepository provider on every get() call.
 */
public final class ChangePaymentMethodUseCaseFactory implements d_2<ChangePaymentMethodUseCase> {
  public final a_2<TripRepository> source;

  public ChangePaymentMethodUseCaseFactory(a_2<TripRepository> source) {
    this.source = source;
  }

  public static ChangePaymentMethodUseCaseFactory create(a_2<TripRepository> source) {
    return new ChangePaymentMethodUseCaseFactory(source);
  }

  public static ChangePaymentMethodUseCase provideChangePaymentMethodUseCase(TripRepository tripRepository) {
    return new ChangePaymentMethodUseCase(tripRepository);
  }

  @Override
  public ChangePaymentMethodUseCase get() {
    return provideChangePaymentMethodUseCase(source.get());
  }
}
