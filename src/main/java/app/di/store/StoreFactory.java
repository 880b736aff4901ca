/*
 * Builds a LogoutViewModel from a LogoutUseCase, a LogoutResponseMapper and an ErrorMessageMapper.
 * get() pulls each from its provider and calls provideStore, which returns a new view model every
 * time.
 */
package app.di.store;

import api.mapper.LogoutResponseMapper;

import app.providers.ErrorMessageMapper;

import app.usecase4.LogoutUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StoreFactory implements Factory<LogoutViewModel> {
  public final Provider<LogoutUseCase> client;

  public final Provider<LogoutResponseMapper> cache;

  public final Provider<ErrorMessageMapper> config;

  public StoreFactory(Provider<LogoutUseCase> client, Provider<LogoutResponseMapper> cache,
      Provider<ErrorMessageMapper> config) {
    this.client = client;
    this.cache = cache;
    this.config = config;
  }

  public static StoreFactory create(Provider<LogoutUseCase> client,
      Provider<LogoutResponseMapper> cache, Provider<ErrorMessageMapper> config) {
    return new StoreFactory(client, cache, config);
  }

  public static LogoutViewModel provideStore(LogoutUseCase logoutUseCase,
      LogoutResponseMapper logoutResponseMapper, ErrorMessageMapper errorMessageMapper) {
    return new LogoutViewModel(logoutUseCase, logoutResponseMapper, errorMessageMapper);
  }

  @Override
  public LogoutViewModel get() {
    // client, cache and config are read in that order and match the use case, response mapper and
    // error mapper parameters.
    return provideStore(client.get(), cache.get(), config.get());
  }
}
