package app.feed;

import app.mapper5.VersionMapper;

import app.provider.HomeDataMapper;

import app.providers.ErrorMessageMapper;

import app.usecase4.GetHomeFeedUseCase;

import uy.a_2;

import yx.d_2;

/**
 * Builds HomeFeedViewModel from four dependencies held as first through fourth, in the same order
 * as the view model's constructor parameters.
 */
public final class QuadProviderFactory implements d_2<HomeFeedViewModel> {
  public final a_2<GetHomeFeedUseCase> first;

  public final a_2<HomeDataMapper> second;

  public final a_2<VersionMapper> third;

  public final a_2<ErrorMessageMapper> fourth;

  public QuadProviderFactory(
      a_2<GetHomeFeedUseCase> first,
      a_2<HomeDataMapper> second,
      a_2<VersionMapper> third,
      a_2<ErrorMessageMapper> fourth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public HomeFeedViewModel get() {
    // Arguments are evaluated left to right, so the dependencies are fetched first to fourth, and
    // fetched again on every call.
    return newInstance(first.get(), second.get(), third.get(), fourth.get());
  }

  public static QuadProviderFactory create(
      a_2<GetHomeFeedUseCase> first,
      a_2<HomeDataMapper> second,
      a_2<VersionMapper> third,
      a_2<ErrorMessageMapper> fourth) {
    return new QuadProviderFactory(first, second, third, fourth);
  }

  public static HomeFeedViewModel newInstance(
      GetHomeFeedUseCase useCase,
      HomeDataMapper dataMapper,
      VersionMapper versionMapper,
      ErrorMessageMapper errorMessageMapper) {
    return new HomeFeedViewModel(useCase, dataMapper, versionMapper, errorMessageMapper);
  }
}
