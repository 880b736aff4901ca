/*
 * Builds AnalyticFeedViewModel objects for Dagger from two providers captured at construction.
 * Each get() queries both providers and passes their results through newInstance() to the view
 * model constructor; create() only wraps the constructor.
 */
package app.feed;

import app.provider.AnalyticDataMapper;

import app.usecase4.AnalyticUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AnalyticFeedViewModelFactory implements Factory<AnalyticFeedViewModel> {
  public final Provider<AnalyticUseCase> first;

  public final Provider<AnalyticDataMapper> second;

  public AnalyticFeedViewModelFactory(Provider<AnalyticUseCase> first, Provider<AnalyticDataMapper> second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public AnalyticFeedViewModel get() {
    // Both providers are asked again on every call, so whether the use case and mapper are shared
    // is decided by those providers, not here.
    return newInstance(first.get(), second.get());
  }

  public static AnalyticFeedViewModelFactory create(Provider<AnalyticUseCase> first, Provider<AnalyticDataMapper> second) {
    return new AnalyticFeedViewModelFactory(first, second);
  }

  public static AnalyticFeedViewModel newInstance(AnalyticUseCase useCase, AnalyticDataMapper mapper) {
    return new AnalyticFeedViewModel(useCase, mapper);
  }
}
