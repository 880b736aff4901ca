/*
 * Builds TicketViewModel objects for Dagger from four providers: dispatchers, the support-number
 * use case, the ticket-creation use case and the exception parser. create and the constructor only
 * store the providers. get() resolves each one and passes them to newInstance, which runs the view
 * model constructor.
 */
package app.di.provider;

import javax.inject.Provider;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;

import dagger.internal.Factory;

import app.transport.usecase.CreateTicketUseCase;
import app.transport.usecase.GetSupportNumberUseCase;

public final class ProviderFactory implements Factory<TicketViewModel> {
  public static ProviderFactory create(Provider<CoroutineDispatchers> firstProvider,
      Provider<GetSupportNumberUseCase> secondProvider, Provider<CreateTicketUseCase> thirdProvider,
      Provider<ExceptionParser> fourthProvider) {
    return new ProviderFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  /**
   * Usable without providers when the four dependencies are already at hand; it returns a new view
   * model on each call.
   */
  public static TicketViewModel newInstance(CoroutineDispatchers provider,
      GetSupportNumberUseCase getSupportNumberUseCase, CreateTicketUseCase createTicketUseCase,
      ExceptionParser exceptionParser) {
    return new TicketViewModel(provider, getSupportNumberUseCase, createTicketUseCase,
        exceptionParser);
  }

  public final Provider<CoroutineDispatchers> firstProvider;

  public final Provider<GetSupportNumberUseCase> secondProvider;

  public final Provider<CreateTicketUseCase> thirdProvider;

  public final Provider<ExceptionParser> fourthProvider;

  public ProviderFactory(Provider<CoroutineDispatchers> firstProvider,
      Provider<GetSupportNumberUseCase> secondProvider, Provider<CreateTicketUseCase> thirdProvider,
      Provider<ExceptionParser> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  /**
   * Calls each provider once per get(), first to fourth, so every call builds a new
   * TicketViewModel.
   */
  @Override public TicketViewModel get() {
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
