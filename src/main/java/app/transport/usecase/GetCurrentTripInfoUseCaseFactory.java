package app.transport.usecase;

import repository2.TripStore;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetCurrentTripInfoUseCase over the TripStore provider on every get() call.
 */
public final class GetCurrentTripInfoUseCaseFactory implements d_2<GetCurrentTripInfoUseCase> {
  public final a_2<TripStore> source;

  public GetCurrentTripInfoUseCaseFactory(a_2<TripStore> source) {
    this.source = source;
  }

  public static GetCurrentTripInfoUseCaseFactory create(a_2<TripStore> source) {
    return new GetCurrentTripInfoUseCaseFactory(source);
  }

  public static GetCurrentTripInfoUseCase provideGetCurrentTripInfoUseCase(TripStore tripStore) {
    return new GetCurrentTripInfoUseCase(tripStore);
  }

  @Override
  public GetCurrentTripInfoUseCase get() {
    return provideGetCurrentTripInfoUseCase(source.get());
  }
}
