package app.feed;

import app.provider.AnalyticDataMapper;

import app.usecase4.AnalyticUseCase;

import uy.a_2;

import yx.d_2;

/**
 * Builds AnalyticFeedViewModel from the use case and mapper it is given, in the same order as the
 * view model's constructor parameters.
 */
public final class PairProviderFactory implements d_2<AnalyticFeedViewModel> {
  public final a_2<AnalyticUseCase> first;

  public final a_2<AnalyticDataMapper> second;

  public PairProviderFactory(a_2<AnalyticUseCase> first, a_2<AnalyticDataMapper> second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public AnalyticFeedViewModel get() {
    // Each call fetches both dependencies again, use case first.
    return newInstance(first.get(), second.get());
  }

  public static PairProviderFactory create(a_2<AnalyticUseCase> first, a_2<AnalyticDataMapper> second) {
    return new PairProviderFactory(first, second);
  }

  public static AnalyticFeedViewModel newInstance(AnalyticUseCase useCase, AnalyticDataMapper mapper) {
    return new AnalyticFeedViewModel(useCase, mapper);
  }
}
