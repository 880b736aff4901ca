package app.wallet.di;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;

import app.transport.usecase.DeleteReservationUseCase;
import app.transport.usecase.EndTripUseCase;
import app.transport.usecase.GetReservationTasksUseCase;

import uy.a_2;

import yx.d_2;

/**
 * Builds ReservationViewModel from five providers that are stored unresolved and queried only when
 * get() runs.
 */
public final class ViewModelProviderFactory implements d_2<ReservationViewModel> {
  public final a_2<CoroutineDispatchers> firstProvider;

  public final a_2<GetReservationTasksUseCase> secondProvider;

  public final a_2<EndTripUseCase> thirdProvider;

  public final a_2<DeleteReservationUseCase> fourthProvider;

  public final a_2<ExceptionParser> fifthProvider;

  public ViewModelProviderFactory(a_2<CoroutineDispatchers> firstProvider,
      a_2<GetReservationTasksUseCase> secondProvider, a_2<EndTripUseCase> thirdProvider,
      a_2<DeleteReservationUseCase> fourthProvider,
      a_2<ExceptionParser> fifthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
  }

  public static ViewModelProviderFactory of(a_2<CoroutineDispatchers> firstProvider,
      a_2<GetReservationTasksUseCase> secondProvider, a_2<EndTripUseCase> thirdProvider,
      a_2<DeleteReservationUseCase> fourthProvider,
      a_2<ExceptionParser> fifthProvider) {
    return new ViewModelProviderFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
  }

  /**
   * Argument order follows the ReservationViewModel constructor. All five parameter types differ,
   * so a reordered call fails to compile.
   */
  public static ReservationViewModel newInstance(CoroutineDispatchers first,
      GetReservationTasksUseCase second, EndTripUseCase third,
      DeleteReservationUseCase fourth, ExceptionParser fifth) {
    return new ReservationViewModel(first, second, third, fourth, fifth);
  }

  @Override
  public ReservationViewModel get() {
    // Each provider is queried once per call, in parameter order, and every call produces a new
    // view model.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get());
  }
}
