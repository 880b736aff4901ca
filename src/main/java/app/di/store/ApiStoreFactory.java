/*
 * Builds a NewFeaturesViewModel from an AppConfigUseCase, a NewFeaturesResponseMapper and an
 * ErrorMessageMapper. Each get() pulls all three from their providers and constructs a new view
 * model through provideApiStore, so no instance is reused between calls.
 */
package app.di.store;

import api.mapper.NewFeaturesResponseMapper;

import app.providers.ErrorMessageMapper;

import app.usecase4.AppConfigUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ApiStoreFactory implements Factory<NewFeaturesViewModel> {
  public final Provider<AppConfigUseCase> api;

  public final Provider<NewFeaturesResponseMapper> store;

  public final Provider<ErrorMessageMapper> config;

  public ApiStoreFactory(Provider<AppConfigUseCase> api,
      Provider<NewFeaturesResponseMapper> store, Provider<ErrorMessageMapper> config) {
    this.api = api;
    this.store = store;
    this.config = config;
  }

  public static ApiStoreFactory create(Provider<AppConfigUseCase> api,
      Provider<NewFeaturesResponseMapper> store, Provider<ErrorMessageMapper> config) {
    return new ApiStoreFactory(api, store, config);
  }

  public static NewFeaturesViewModel provideApiStore(AppConfigUseCase appConfigUseCase,
      NewFeaturesResponseMapper newFeaturesResponseMapper, ErrorMessageMapper errorMessageMapper) {
    // Constructs the view model directly rather than through a module, so no null check is applied
    // here.
    return new NewFeaturesViewModel(appConfigUseCase, newFeaturesResponseMapper, errorMessageMapper);
  }

  @Override
  public NewFeaturesViewModel get() {
    // api, store and config are read in that order and map to the use case, response mapper and
    // error mapper.
    return provideApiStore(api.get(), store.get(), config.get());
  }
}
