/*
 * Supplies ProfileApi instances by combining a GenderFeedHolder and a GenderEntityMapper through
 * GenderRepositoryModule.createGenderRepository. get() resolves both providers on each call and
 * delegates to the static provideGender, which the component can also call directly with values it
 * already holds.
 */
package app.module;

import co.garriren.city.data.api.datasource.gender.GenderFeedHolder;

import dagger.internal.Preconditions;

import factory.GenderEntityMapper;

import javax.inject.Provider;

import dagger.internal.Factory;

import api2.ProfileApi;

public final class GenderRepositoryFactory implements Factory<ProfileApi> {
  public final GenderRepositoryModule module;

  public final Provider<GenderFeedHolder> genderDataSourceProvider;

  public final Provider<GenderEntityMapper> genderMapperProvider;

  public GenderRepositoryFactory(GenderRepositoryModule module,
      Provider<GenderFeedHolder> genderDataSourceProvider,
      Provider<GenderEntityMapper> genderMapperProvider) {
    this.module = module;
    this.genderDataSourceProvider = genderDataSourceProvider;
    this.genderMapperProvider = genderMapperProvider;
  }

  @Override
  public ProfileApi get() {
    return provideGender(module, genderDataSourceProvider.get(), genderMapperProvider.get());
  }

  public static GenderRepositoryFactory create(GenderRepositoryModule module,
      Provider<GenderFeedHolder> genderDataSourceProvider,
      Provider<GenderEntityMapper> genderMapperProvider) {
    return new GenderRepositoryFactory(module, genderDataSourceProvider, genderMapperProvider);
  }

  /**
   * The module's return value is checked before it is returned. A null from createGenderRepository
   * ends in an exception rather than a null ProfileApi.
   */
  public static ProfileApi provideGender(GenderRepositoryModule instance,
      GenderFeedHolder genderDataSource, GenderEntityMapper genderMapper) {
    return Preconditions.checkNotNullFromProvides(instance.createGenderRepository(genderDataSource, genderMapper));
  }
}
