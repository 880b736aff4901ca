/*
 * Supplies GeneralRepositoryImpl built around a CloudGeneralDataSourceHolder. get() resolves the
 * holder through the provider and calls the static newInstance, which only constructs the
 * repository; a new one is made on each call, and newInstance works without a provider.
 */
package app.repository2;

import app.datasource.CloudGeneralDataSourceHolder;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class UseCaseFactory implements Factory<GeneralRepositoryImpl> {
    public final Provider<CloudGeneralDataSourceHolder> provider;

    public UseCaseFactory(Provider<CloudGeneralDataSourceHolder> provider) {
        this.provider = provider;
    }

    @Override
    public GeneralRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static UseCaseFactory create(Provider<CloudGeneralDataSourceHolder> provider) {
        return new UseCaseFactory(provider);
    }

    public static GeneralRepositoryImpl newInstance(CloudGeneralDataSourceHolder cloudGeneralDataSourceHolder) {
        return new GeneralRepositoryImpl(cloudGeneralDataSourceHolder);
    }
}
