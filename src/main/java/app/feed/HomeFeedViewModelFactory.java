/*
 * Builds HomeFeedViewModel objects for Dagger from four providers held in fields named by
 * position: use case, home data mapper, version mapper and error message mapper. Each get() pulls
 * one value from every provider and forwards them in that order through newInstance(), which
 * passes them on to the view model constructor; create() only wraps the constructor.
 */
package app.feed;

import app.mapper5.VersionMapper;

import app.provider.HomeDataMapper;

import app.providers.ErrorMessageMapper;

import app.usecase4.GetHomeFeedUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HomeFeedViewModelFactory implements Factory<HomeFeedViewModel> {
  public final Provider<GetHomeFeedUseCase> first;

  public final Provider<HomeDataMapper> second;

  public final Provider<VersionMapper> third;

  public final Provider<ErrorMessageMapper> fourth;

  public HomeFeedViewModelFactory(
      Provider<GetHomeFeedUseCase> first,
      Provider<HomeDataMapper> second,
      Provider<VersionMapper> third,
      Provider<ErrorMessageMapper> fourth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public HomeFeedViewModel get() {
    // Arguments go in field order, first to fourth, matching the parameter order of newInstance();
    // a new dependency must be added in the same position in the fields, both constructors and
    // this call.
    return newInstance(first.get(), second.get(), third.get(), fourth.get());
  }

  public static HomeFeedViewModelFactory create(
      Provider<GetHomeFeedUseCase> first,
      Provider<HomeDataMapper> second,
      Provider<VersionMapper> third,
      Provider<ErrorMessageMapper> fourth) {
    return new HomeFeedViewModelFactory(first, second, third, fourth);
  }

  public static HomeFeedViewModel newInstance(
      GetHomeFeedUseCase useCase,
      HomeDataMapper dataMapper,
      VersionMapper versionMapper,
      ErrorMessageMapper errorMessageMapper) {
    return new HomeFeedViewModel(useCase, dataMapper, versionMapper, errorMessageMapper);
  }
}
