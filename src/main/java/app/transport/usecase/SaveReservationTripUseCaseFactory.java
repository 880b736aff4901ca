package app.transport.usecase;

import repository2.ReservationStore;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new SaveReservationTripUseCase over the ReservationStore provider on every get() call.
 */
public final class SaveReservationTripUseCaseFactory implements d_2<SaveReservationTripUseCase> {
  public final a_2<ReservationStore> source;

  public SaveReservationTripUseCaseFactory(a_2<ReservationStore> source) {
    this.source = source;
  }

  public static SaveReservationTripUseCaseFactory create(a_2<ReservationStore> source) {
    return new SaveReservationTripUseCaseFactory(source);
  }

  public static SaveReservationTripUseCase provideSaveReservationTripUseCase(ReservationStore reservationStore) {
    return new SaveReservationTripUseCase(reservationStore);
  }

  @Override
  public SaveReservationTripUseCase get() {
    return provideSaveReservationTripUseCase(source.get());
  }
}
