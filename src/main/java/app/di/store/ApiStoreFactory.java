package app.di.store;

import api.mapper.NewFeaturesResponseMapper;

import app.providers.ErrorMessageMapper;

import app.usecase4.AppConfigUseCase;

import uy.a_2;

import yx.d_2;

/**
 * Factory for NewFeaturesViewModel. Each get() creates a new view model from the three providers.
 */
public final class ApiStoreFactory implements d_2<NewFeaturesViewModel> {
  public final a_2<AppConfigUseCase> api;

  public final a_2<NewFeaturesResponseMapper> store;

  public final a_2<ErrorMessageMapper> config;

  /**
   * The api, store and config fields supply the config use case, response mapper and error mapper,
   * in that order.
   */
  public ApiStoreFactory(a_2<AppConfigUseCase> api,
      a_2<NewFeaturesResponseMapper> store, a_2<ErrorMessageMapper> config) {
    this.api = api;
    this.store = store;
    this.config = config;
  }

  public static ApiStoreFactory create(a_2<AppConfigUseCase> api,
      a_2<NewFeaturesResponseMapper> store, a_2<ErrorMessageMapper> config) {
    return new ApiStoreFactory(api, store, config);
  }

  public static NewFeaturesViewModel provideApiStore(AppConfigUseCase appConfigUseCase,
      NewFeaturesResponseMapper newFeaturesResponseMapper, ErrorMessageMapper errorMessageMapper) {
    return new NewFeaturesViewModel(appConfigUseCase, newFeaturesResponseMapper, errorMessageMapper);
  }

  @Override
  public NewFeaturesViewModel get() {
    return provideApiStore(api.get(), store.get(), config.get());
  }
}
