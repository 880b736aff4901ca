/*
 * Supplies GetCurrentTripInfoUseCase objects built over a TripStore; the static provide method
 * does the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.TripStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GetCurrentTripInfoUseCaseFactory implements Factory<GetCurrentTripInfoUseCase> {
  public final Provider<TripStore> source;

  public GetCurrentTripInfoUseCaseFactory(Provider<TripStore> source) {
    this.source = source;
  }

  public static GetCurrentTripInfoUseCaseFactory create(Provider<TripStore> source) {
    return new GetCurrentTripInfoUseCaseFactory(source);
  }

  public static GetCurrentTripInfoUseCase provideGetCurrentTripInfoUseCase(TripStore tripStore) {
    return new GetCurrentTripInfoUseCase(tripStore);
  }

  @Override
  public GetCurrentTripInfoUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideGetCurrentTripInfoUseCase(source.get());
  }
}
