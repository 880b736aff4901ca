/*
 * Dagger factory for AreasViewModel that keeps three providers; on each get() it pulls a
 * Repository, an AreaRegionMapper and an ErrorMessageMapper from them and passes them to the
 * constructor through newInstance.
 */
package app.presentation.area;

import app.factory.AreaRegionMapper;
import app.providers.ErrorMessageMapper;
import app.usecase4.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractorFactory implements Factory<AreasViewModel> {
    public final Provider<ErrorMessageMapper> firstProvider;
    public final Provider<Repository> threadProvider;
    public final Provider<AreaRegionMapper> thirdProvider;

    /**
     * The parameters come in the order repository, region mapper, error mapper, which differs from
     * the field order; get() passes the providers' values in this same order.
     */
    public InteractorFactory(Provider<Repository> threadProvider, Provider<AreaRegionMapper> thirdProvider, Provider<ErrorMessageMapper> firstProvider) {
        this.threadProvider = threadProvider;
        this.thirdProvider = thirdProvider;
        this.firstProvider = firstProvider;
    }

    public static InteractorFactory create(Provider<Repository> threadProvider, Provider<AreaRegionMapper> thirdProvider, Provider<ErrorMessageMapper> firstProvider) {
        return new InteractorFactory(threadProvider, thirdProvider, firstProvider);
    }

    public static AreasViewModel newInstance(Repository repository, AreaRegionMapper areaRegionMapper, ErrorMessageMapper errorMessageMapper) {
        return new AreasViewModel(repository, areaRegionMapper, errorMessageMapper);
    }

    @Override
    public AreasViewModel get() {
        // Each provider is asked on every call, so whether the dependencies are shared or new
        // depends on how the providers are bound.
        return newInstance(threadProvider.get(), thirdProvider.get(), firstProvider.get());
    }
}
