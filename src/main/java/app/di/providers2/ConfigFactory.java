/*
 * Dagger factory: each get() takes a TransportApi from the stored provider and builds a new
 * CloudFavouriteDataSource around it. newInstance skips the provider, for callers that already
 * hold a TransportApi.
 */
package app.di.providers2;

import app.remote2.TransportApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ConfigFactory implements Factory<CloudFavouriteDataSource> {
    public final Provider<TransportApi> provider;
    
    public ConfigFactory(final Provider<TransportApi> provider) {
        this.provider = provider;
    }
    
    public static ConfigFactory create(final Provider<TransportApi> provider) {
        return new ConfigFactory(provider);
    }
    
    public static CloudFavouriteDataSource newInstance(final TransportApi transportApi) {
        return new CloudFavouriteDataSource(transportApi);
    }
    
    @Override
    public CloudFavouriteDataSource get() {
        return newInstance(provider.get());
    }
}
