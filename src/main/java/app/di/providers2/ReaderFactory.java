/*
 * Dagger factory that wraps a CloudFavouriteDataSource in a new CloudFavouriteDataSourceHolder on
 * every get(). Its input type is what ConfigFactory produces, so the two can be chained:
 * TransportApi to data source to holder.
 */
package app.di.providers2;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReaderFactory implements Factory<CloudFavouriteDataSourceHolder> {
    public final Provider<CloudFavouriteDataSource> provider;
    
    public ReaderFactory(final Provider<CloudFavouriteDataSource> provider) {
        this.provider = provider;
    }
    
    public static ReaderFactory create(final Provider<CloudFavouriteDataSource> provider) {
        return new ReaderFactory(provider);
    }
    
    public static CloudFavouriteDataSourceHolder newInstance(final CloudFavouriteDataSource cloudFavouriteDataSource) {
        return new CloudFavouriteDataSourceHolder(cloudFavouriteDataSource);
    }
    
    @Override
    public CloudFavouriteDataSourceHolder get() {
        return newInstance(provider.get());
    }
}
