package app.repository2;

import app.providers2.CloudRequestDataSourceHolder;

import uy.a_2;

import yx.d_2;

/**
 * Produces a new RequestRepositoryImpl per get(), wrapping the holder the provider returns at that
 * moment.
 */
public final class FormatterFactory implements d_2<RequestRepositoryImpl> {
    public final a_2<CloudRequestDataSourceHolder> provider;

    public FormatterFactory(a_2<CloudRequestDataSourceHolder> provider) {
        this.provider = provider;
    }

    @Override
    public RequestRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static FormatterFactory create(a_2<CloudRequestDataSourceHolder> provider) {
        return new FormatterFactory(provider);
    }

    /**
     * Static path for callers that already hold the data source.
     */
    public static RequestRepositoryImpl newInstance(CloudRequestDataSourceHolder cloudRequestDataSourceHolder) {
        return new RequestRepositoryImpl(cloudRequestDataSourceHolder);
    }
}
