/*
 * Builds a TicketApi for the dependency graph by taking a CityFeedHolder and a CityEntityMapper
 * from their providers and passing both to CityRepositoryModule.createCityRepository. The instance
 * get() and the static provideCity share that path, so the component can call either one. A null
 * result from the module fails at checkNotNullFromProvides instead of reaching callers.
 */
package app.module;

import co.garriren.city.data.api.datasource.area.city.CityFeedHolder;

import dagger.internal.Preconditions;

import factory.CityEntityMapper;

import javax.inject.Provider;

import dagger.internal.Factory;

import api2.TicketApi;

public final class CityRepositoryFactory implements Factory<TicketApi> {
  public final CityRepositoryModule module;

  public final Provider<CityFeedHolder> cityDataSourceProvider;

  public final Provider<CityEntityMapper> cityMapperProvider;

  public CityRepositoryFactory(CityRepositoryModule module,
      Provider<CityFeedHolder> cityDataSourceProvider,
      Provider<CityEntityMapper> cityMapperProvider) {
    this.module = module;
    this.cityDataSourceProvider = cityDataSourceProvider;
    this.cityMapperProvider = cityMapperProvider;
  }

  @Override
  public TicketApi get() {
    // Both providers are asked again on each call. Whether the feed holder and mapper are shared
    // between results depends on how those providers are scoped.
    return provideCity(module, cityDataSourceProvider.get(), cityMapperProvider.get());
  }

  public static CityRepositoryFactory create(CityRepositoryModule module,
      Provider<CityFeedHolder> cityDataSourceProvider,
      Provider<CityEntityMapper> cityMapperProvider) {
    return new CityRepositoryFactory(module, cityDataSourceProvider, cityMapperProvider);
  }

  public static TicketApi provideCity(CityRepositoryModule instance,
      CityFeedHolder cityDataSource, CityEntityMapper cityMapper) {
    return Preconditions.checkNotNullFromProvides(instance.createCityRepository(cityDataSource, cityMapper));
  }
}
