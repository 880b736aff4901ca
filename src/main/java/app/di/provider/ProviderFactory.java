package app.di.provider;

import uy.a_2;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;

import yx.d_2;

import app.transport.usecase.CreateTicketUseCase;
import app.transport.usecase.GetSupportNumberUseCase;

/**
 * get() builds a new TicketViewModel on every call, reading each provider at that moment and
 * caching nothing.
 */
public final class ProviderFactory implements d_2<TicketViewModel> {
  public static ProviderFactory create(a_2<CoroutineDispatchers> firstProvider,
      a_2<GetSupportNumberUseCase> secondProvider, a_2<CreateTicketUseCase> thirdProvider,
      a_2<ExceptionParser> fourthProvider) {
    return new ProviderFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  /**
   * Builds from ready values, bypassing the providers. Argument order must match the
   * TicketViewModel constructor.
   */
  public static TicketViewModel newInstance(CoroutineDispatchers provider,
      GetSupportNumberUseCase getSupportNumberUseCase, CreateTicketUseCase createTicketUseCase,
      ExceptionParser exceptionParser) {
    return new TicketViewModel(provider, getSupportNumberUseCase, createTicketUseCase,
        exceptionParser);
  }

  public final a_2<CoroutineDispatchers> firstProvider;

  public final a_2<GetSupportNumberUseCase> secondProvider;

  public final a_2<CreateTicketUseCase> thirdProvider;

  public final a_2<ExceptionParser> fourthProvider;

  public ProviderFactory(a_2<CoroutineDispatchers> firstProvider,
      a_2<GetSupportNumberUseCase> secondProvider, a_2<CreateTicketUseCase> thirdProvider,
      a_2<ExceptionParser> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  @Override public TicketViewModel get() {
    // Providers are read in order, first through fourth.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
