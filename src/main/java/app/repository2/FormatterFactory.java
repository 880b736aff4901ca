/*
 * Builds a RequestRepositoryImpl around a CloudRequestDataSourceHolder. get() resolves the holder
 * from the provider and forwards it to the static newInstance, whose only step is the constructor
 * call, so each get() returns a new repository and nothing is cached.
 */
package app.repository2;

import app.providers2.CloudRequestDataSourceHolder;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FormatterFactory implements Factory<RequestRepositoryImpl> {
    public final Provider<CloudRequestDataSourceHolder> provider;

    public FormatterFactory(Provider<CloudRequestDataSourceHolder> provider) {
        this.provider = provider;
    }

    @Override
    public RequestRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static FormatterFactory create(Provider<CloudRequestDataSourceHolder> provider) {
        return new FormatterFactory(provider);
    }

    public static RequestRepositoryImpl newInstance(CloudRequestDataSourceHolder cloudRequestDataSourceHolder) {
        return new RequestRepositoryImpl(cloudRequestDataSourceHolder);
    }
}
