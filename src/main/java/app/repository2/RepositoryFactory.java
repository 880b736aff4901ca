package app.repository2;

import app.di.providers2.CloudFavouriteDataSourceHolder;

import favourites.FavouritesStore;

import uy.a_2;

import yx.d_2;

/**
 * Each get() creates a new FavouriteRepositoryImpl from the cloud holder and the favourites store.
 */
public final class RepositoryFactory implements d_2<FavouriteRepositoryImpl> {
    public final a_2<CloudFavouriteDataSourceHolder> provider;
    public final a_2<FavouritesStore> provider2;

    public RepositoryFactory(a_2<CloudFavouriteDataSourceHolder> provider, a_2<FavouritesStore> provider2) {
        this.provider = provider;
        this.provider2 = provider2;
    }

    @Override
    public FavouriteRepositoryImpl get() {
        // Order matters: the cloud holder goes first and FavouritesStore second, matching the
        // constructor.
        return newInstance(provider.get(), provider2.get());
    }

    public static RepositoryFactory create(a_2<CloudFavouriteDataSourceHolder> provider, a_2<FavouritesStore> provider2) {
        return new RepositoryFactory(provider, provider2);
    }

    public static FavouriteRepositoryImpl newInstance(CloudFavouriteDataSourceHolder cloudFavouriteDataSourceHolder, FavouritesStore favouritesStore) {
        return new FavouriteRepositoryImpl(cloudFavouriteDataSourceHolder, favouritesStore);
    }
}
