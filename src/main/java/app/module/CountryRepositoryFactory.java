/*
 * Builds a ConfigApi for the dependency graph. get() takes a CountryFeedHolder and an
 * AreasEntityMapper from their providers and passes them, together with the stored
 * AreaRepositoryModule, to provideCountry, which calls createAreaRepository.
 */
package app.module;

import co.garriren.city.data.api.datasource.area.country.CountryFeedHolder;

import dagger.internal.Preconditions;

import factory.AreasEntityMapper;

import javax.inject.Provider;

import dagger.internal.Factory;

import api2.ConfigApi;

public final class CountryRepositoryFactory implements Factory<ConfigApi> {
  public final AreaRepositoryModule module;

  public final Provider<CountryFeedHolder> countryDataSourceProvider;

  public final Provider<AreasEntityMapper> countryMapperProvider;

  public CountryRepositoryFactory(AreaRepositoryModule module,
      Provider<CountryFeedHolder> countryDataSourceProvider,
      Provider<AreasEntityMapper> countryMapperProvider) {
    this.module = module;
    this.countryDataSourceProvider = countryDataSourceProvider;
    this.countryMapperProvider = countryMapperProvider;
  }

  @Override
  public ConfigApi get() {
    // Providers are read on every get(), in field order, and nothing is cached in this class.
    return provideCountry(module, countryDataSourceProvider.get(), countryMapperProvider.get());
  }

  public static CountryRepositoryFactory create(AreaRepositoryModule module,
      Provider<CountryFeedHolder> countryDataSourceProvider,
      Provider<AreasEntityMapper> countryMapperProvider) {
    return new CountryRepositoryFactory(module, countryDataSourceProvider, countryMapperProvider);
  }

  public static ConfigApi provideCountry(AreaRepositoryModule instance,
      CountryFeedHolder countryDataSource, AreasEntityMapper countryMapper) {
    // checkNotNullFromProvides throws if createAreaRepository returns null, so a ConfigApi handed
    // out by this factory is never null.
    return Preconditions.checkNotNullFromProvides(instance.createAreaRepository(countryDataSource, countryMapper));
  }
}
