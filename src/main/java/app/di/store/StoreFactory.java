package app.di.store;

import api.mapper.LogoutResponseMapper;

import app.providers.ErrorMessageMapper;

import app.usecase4.LogoutUseCase;

import uy.a_2;

import yx.d_2;

/**
 * Factory for LogoutViewModel. Each get() builds a new view model. Nothing is reused between
 * calls.
 */
public final class StoreFactory implements d_2<LogoutViewModel> {
  public final a_2<LogoutUseCase> client;

  public final a_2<LogoutResponseMapper> cache;

  public final a_2<ErrorMessageMapper> config;

  /**
   * The client, cache and config fields supply the use case, response mapper and error mapper, in
   * that order.
   */
  public StoreFactory(a_2<LogoutUseCase> client, a_2<LogoutResponseMapper> cache,
      a_2<ErrorMessageMapper> config) {
    this.client = client;
    this.cache = cache;
    this.config = config;
  }

  public static StoreFactory create(a_2<LogoutUseCase> client,
      a_2<LogoutResponseMapper> cache, a_2<ErrorMessageMapper> config) {
    return new StoreFactory(client, cache, config);
  }

  public static LogoutViewModel provideStore(LogoutUseCase logoutUseCase,
      LogoutResponseMapper logoutResponseMapper, ErrorMessageMapper errorMessageMapper) {
    return new LogoutViewModel(logoutUseCase, logoutResponseMapper, errorMessageMapper);
  }

  @Override
  public LogoutViewModel get() {
    return provideStore(client.get(), cache.get(), config.get());
  }
}
