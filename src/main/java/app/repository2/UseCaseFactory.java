package app.repository2;

import app.datasource.CloudGeneralDataSourceHolder;

import uy.a_2;

import yx.d_2;

/**
 * Produces a new GeneralRepositoryImpl per get(), wrapping the holder the provider returns at that
 * moment.
 */
public final class UseCaseFactory implements d_2<GeneralRepositoryImpl> {
    public final a_2<CloudGeneralDataSourceHolder> provider;

    public UseCaseFactory(a_2<CloudGeneralDataSourceHolder> provider) {
        this.provider = provider;
    }

    @Override
    public GeneralRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static UseCaseFactory create(a_2<CloudGeneralDataSourceHolder> provider) {
        return new UseCaseFactory(provider);
    }

    /**
     * Static path for callers that already hold the data source.
     */
    public static GeneralRepositoryImpl newInstance(CloudGeneralDataSourceHolder cloudGeneralDataSourceHolder) {
        return new GeneralRepositoryImpl(cloudGeneralDataSourceHolder);
    }
}
