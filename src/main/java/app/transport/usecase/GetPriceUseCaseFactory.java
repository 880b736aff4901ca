/*
 * Supplies GetPriceUseCase objects built over a TripRequestRepository; the static provide method
 * does the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.TripRequestRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GetPriceUseCaseFactory implements Factory<GetPriceUseCase> {
  public final Provider<TripRequestRepository> source;

  public GetPriceUseCaseFactory(Provider<TripRequestRepository> source) {
    this.source = source;
  }

  public static GetPriceUseCaseFactory create(Provider<TripRequestRepository> source) {
    return new GetPriceUseCaseFactory(source);
  }

  public static GetPriceUseCase provideGetPriceUseCase(TripRequestRepository tripRequestRepository) {
    return new GetPriceUseCase(tripRequestRepository);
  }

  @Override
  public GetPriceUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideGetPriceUseCase(source.get());
  }
}
