/*
 * Dagger factory that builds SelectAddressViewModel from five providers: coroutine dispatchers,
 * the address, profile table and favourites use cases, and an exception parser. Each get() asks
 * every provider for an instance and passes the results to newInstance in constructor order, so
 * each call makes a new view model. The static create and newInstance do the same for callers that
 * already hold the providers or the ready objects.
 */
package module;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;

import app.transport.usecase.GetAddressUseCase;
import app.transport.usecase.FetchFavouritesUseCase;
import app.transport.usecase.GetProfileTableUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<SelectAddressViewModel> {
  public final Provider<CoroutineDispatchers> coroutineDispatcherProvider;

  public final Provider<GetAddressUseCase> getAddressUseCaseProvider;

  public final Provider<GetProfileTableUseCase> getProfileTableUseCaseProvider;

  public final Provider<FetchFavouritesUseCase> getFavouritesUseCaseProvider;

  public final Provider<ExceptionParser> exceptionParserProvider;

  public ServiceFactory(Provider<CoroutineDispatchers> coroutineDispatcherProvider,
      Provider<GetAddressUseCase> getAddressUseCaseProvider,
      Provider<GetProfileTableUseCase> getProfileTableUseCaseProvider,
      Provider<FetchFavouritesUseCase> getFavouritesUseCaseProvider,
      Provider<ExceptionParser> exceptionParserProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.getAddressUseCaseProvider = getAddressUseCaseProvider;
    this.getProfileTableUseCaseProvider = getProfileTableUseCaseProvider;
    this.getFavouritesUseCaseProvider = getFavouritesUseCaseProvider;
    this.exceptionParserProvider = exceptionParserProvider;
  }

  @Override
  public SelectAddressViewModel get() {
    // The providers are called left to right in this order on each call. A provider that builds a
    // new object on each get() gives each view model its own dependencies.
    return newInstance(coroutineDispatcherProvider.get(), getAddressUseCaseProvider.get(), getProfileTableUseCaseProvider.get(), getFavouritesUseCaseProvider.get(), exceptionParserProvider.get());
  }

  public static ServiceFactory create(Provider<CoroutineDispatchers> coroutineDispatcherProvider,
      Provider<GetAddressUseCase> getAddressUseCaseProvider,
      Provider<GetProfileTableUseCase> getProfileTableUseCaseProvider,
      Provider<FetchFavouritesUseCase> getFavouritesUseCaseProvider,
      Provider<ExceptionParser> exceptionParserProvider) {
    // Returns a new factory on every call, unlike the holder-based factories that take no
    // dependencies.
    return new ServiceFactory(coroutineDispatcherProvider, getAddressUseCaseProvider, getProfileTableUseCaseProvider, getFavouritesUseCaseProvider, exceptionParserProvider);
  }

  /**
   * Builds the view model straight from ready instances, with no provider involved.
   */
  public static SelectAddressViewModel newInstance(CoroutineDispatchers coroutineDispatcher,
      GetAddressUseCase getAddressUseCase, GetProfileTableUseCase getProfileTableUseCase,
      FetchFavouritesUseCase getFavouritesUseCase, ExceptionParser exceptionParser) {
    return new SelectAddressViewModel(coroutineDispatcher, getAddressUseCase, getProfileTableUseCase, getFavouritesUseCase, exceptionParser);
  }
}
