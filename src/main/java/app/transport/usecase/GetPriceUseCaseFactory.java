package app.transport.usecase;

import repository2.TripRequestRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetPriceUseCase over the TripRequestRepository provider on every get() call.
 */
public final class GetPriceUseCaseFactory implements d_2<GetPriceUseCase> {
  public final a_2<TripRequestRepository> source;

  public GetPriceUseCaseFactory(a_2<TripRequestRepository> source) {
    this.source = source;
  }

  public static GetPriceUseCaseFactory create(a_2<TripRequestRepository> source) {
    return new GetPriceUseCaseFactory(source);
  }

  public static GetPriceUseCase provideGetPriceUseCase(TripRequestRepository tripRequestRepository) {
    return new GetPriceUseCase(tripRequestRepository);
  }

  @Override
  public GetPriceUseCase get() {
    return provideGetPriceUseCase(source.get());
  }
}
