/*
 * Dagger factory for CityViewModel that keeps three providers; on each get() it pulls a
 * ConfigStore, a CityRegionMapper and an ErrorMessageMapper from them and passes them to the
 * constructor through newInstance.
 */
package app.presentation.area;

import app.factory.CityRegionMapper;
import app.providers.ErrorMessageMapper;
import app.usecase4.ConfigStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<CityViewModel> {
    public final Provider<ErrorMessageMapper> firstProvider;
    public final Provider<ConfigStore> threadProvider;
    public final Provider<CityRegionMapper> thirdProvider;

    /**
     * The parameters come in the order config store, region mapper, error mapper, which differs
     * from the field order; get() passes the providers' values in this same order.
     */
    public ServiceFactory(Provider<ConfigStore> threadProvider, Provider<CityRegionMapper> thirdProvider, Provider<ErrorMessageMapper> firstProvider) {
        this.threadProvider = threadProvider;
        this.thirdProvider = thirdProvider;
        this.firstProvider = firstProvider;
    }

    public static ServiceFactory create(Provider<ConfigStore> threadProvider, Provider<CityRegionMapper> thirdProvider, Provider<ErrorMessageMapper> firstProvider) {
        return new ServiceFactory(threadProvider, thirdProvider, firstProvider);
    }

    public static CityViewModel newInstance(ConfigStore configStore, CityRegionMapper cityRegionMapper, ErrorMessageMapper errorMessageMapper) {
        return new CityViewModel(configStore, cityRegionMapper, errorMessageMapper);
    }

    @Override
    public CityViewModel get() {
        // Every call queries all three providers, so a new view model is built each time.
        return newInstance(threadProvider.get(), thirdProvider.get(), firstProvider.get());
    }
}
