/*
 * Builds AddFavoriteViewModel objects for the Dagger graph from five providers: coroutine
 * dispatchers, an address lookup use case, the create and add favourite use cases, and an
 * exception parser. The constructor and create only store the providers, so nothing is resolved
 * while the graph is being wired. Each get() call asks every provider for its value, in
 * constructor argument order, and hands the values to newInstance, which calls the view model
 * constructor directly.
 */
package app.screens.wiring;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;

import app.transport.usecase.AddFavouriteUseCase;
import app.transport.usecase.CreateFavouriteUseCase;
import app.transport.usecase.GetAddressUseCase;

import dagger.internal.Factory;

public final class ScreenFactory implements Factory<AddFavoriteViewModel> {
  public final javax.inject.Provider<CoroutineDispatchers> coroutineDispatchersProvider;

  public final javax.inject.Provider<GetAddressUseCase> getAddressUseCaseProvider;

  public final javax.inject.Provider<CreateFavouriteUseCase> createFavouriteUseCaseProvider;

  public final javax.inject.Provider<AddFavouriteUseCase> addFavouriteUseCaseProvider;

  public final javax.inject.Provider<ExceptionParser> exceptionParserProvider;

  public ScreenFactory(javax.inject.Provider<CoroutineDispatchers> coroutineDispatchersProvider,
      javax.inject.Provider<GetAddressUseCase> getAddressUseCaseProvider, javax.inject.Provider<CreateFavouriteUseCase> createFavouriteUseCaseProvider,
      javax.inject.Provider<AddFavouriteUseCase> addFavouriteUseCaseProvider, javax.inject.Provider<ExceptionParser> exceptionParserProvider) {
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.getAddressUseCaseProvider = getAddressUseCaseProvider;
    this.createFavouriteUseCaseProvider = createFavouriteUseCaseProvider;
    this.addFavouriteUseCaseProvider = addFavouriteUseCaseProvider;
    this.exceptionParserProvider = exceptionParserProvider;
  }

  public static ScreenFactory create(javax.inject.Provider<CoroutineDispatchers> coroutineDispatchersProvider,
      javax.inject.Provider<GetAddressUseCase> getAddressUseCaseProvider, javax.inject.Provider<CreateFavouriteUseCase> createFavouriteUseCaseProvider,
      javax.inject.Provider<AddFavouriteUseCase> addFavouriteUseCaseProvider, javax.inject.Provider<ExceptionParser> exceptionParserProvider) {
    return new ScreenFactory(coroutineDispatchersProvider, getAddressUseCaseProvider, createFavouriteUseCaseProvider, addFavouriteUseCaseProvider, exceptionParserProvider);
  }

  /**
   * Static, so a caller that already holds plain values can build the view model without wrapping
   * them in providers. The argument order must match the AddFavoriteViewModel constructor.
   */
  public static AddFavoriteViewModel newInstance(CoroutineDispatchers coroutineDispatchers,
      GetAddressUseCase getAddressUseCase, CreateFavouriteUseCase createFavouriteUseCase,
      AddFavouriteUseCase addFavouriteUseCase, ExceptionParser exceptionParser) {
    return new AddFavoriteViewModel(coroutineDispatchers, getAddressUseCase, createFavouriteUseCase, addFavouriteUseCase, exceptionParser);
  }

  @Override
  public AddFavoriteViewModel get() {
    // Resolves the five providers left to right and builds a new view model on each call. Whether
    // the dependencies themselves are shared depends on how each provider is bound.
    return newInstance(coroutineDispatchersProvider.get(), getAddressUseCaseProvider.get(), createFavouriteUseCaseProvider.get(), addFavouriteUseCaseProvider.get(), exceptionParserProvider.get());
  }
}
