/*
 * Dagger factory assembling a ReservationViewModel from five dependencies: dispatchers, a
 * reservation-tasks use case, an end-trip use case, a delete-reservation use case and an exception
 * parser. Each is held as a provider and resolved only inside get(), in positional order first to
 * fifth, then passed straight to newInstance(). Every get() returns a new view model.
 */
package app.wallet.di;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;

import app.transport.usecase.DeleteReservationUseCase;
import app.transport.usecase.EndTripUseCase;
import app.transport.usecase.GetReservationTasksUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ViewModelProviderFactory implements Factory<ReservationViewModel> {
  public final Provider<CoroutineDispatchers> firstProvider;

  public final Provider<GetReservationTasksUseCase> secondProvider;

  public final Provider<EndTripUseCase> thirdProvider;

  public final Provider<DeleteReservationUseCase> fourthProvider;

  public final Provider<ExceptionParser> fifthProvider;

  /**
   * Parameter order is positional and must match both of() and newInstance(). The providers are
   * only stored here, so none of them is resolved yet.
   */
  public ViewModelProviderFactory(Provider<CoroutineDispatchers> firstProvider,
      Provider<GetReservationTasksUseCase> secondProvider, Provider<EndTripUseCase> thirdProvider,
      Provider<DeleteReservationUseCase> fourthProvider,
      Provider<ExceptionParser> fifthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
  }

  public static ViewModelProviderFactory of(Provider<CoroutineDispatchers> firstProvider,
      Provider<GetReservationTasksUseCase> secondProvider, Provider<EndTripUseCase> thirdProvider,
      Provider<DeleteReservationUseCase> fourthProvider,
      Provider<ExceptionParser> fifthProvider) {
    return new ViewModelProviderFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
  }

  public static ReservationViewModel newInstance(CoroutineDispatchers first,
      GetReservationTasksUseCase second, EndTripUseCase third,
      DeleteReservationUseCase fourth, ExceptionParser fifth) {
    return new ReservationViewModel(first, second, third, fourth, fifth);
  }

  @Override
  public ReservationViewModel get() {
    // All five providers are resolved here before the constructor runs, so an exception from any
    // provider stops construction before the view model exists.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get());
  }
}
