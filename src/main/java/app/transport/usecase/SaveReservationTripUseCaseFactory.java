/*
 * Supplies SaveReservationTripUseCase objects built over a ReservationStore; create builds the
 * factory, and provideSaveReservationTripUseCase builds the use case from a store already in hand.
 */
package app.transport.usecase;

import repository2.ReservationStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SaveReservationTripUseCaseFactory implements Factory<SaveReservationTripUseCase> {
  public final Provider<ReservationStore> source;

  public SaveReservationTripUseCaseFactory(Provider<ReservationStore> source) {
    this.source = source;
  }

  public static SaveReservationTripUseCaseFactory create(Provider<ReservationStore> source) {
    return new SaveReservationTripUseCaseFactory(source);
  }

  public static SaveReservationTripUseCase provideSaveReservationTripUseCase(ReservationStore reservationStore) {
    return new SaveReservationTripUseCase(reservationStore);
  }

  @Override
  public SaveReservationTripUseCase get() {
    // source.get() runs on every call, so each new use case receives whatever store the provider
    // returns then.
    return provideSaveReservationTripUseCase(source.get());
  }
}
