/*
 * Builds a FavouriteRepositoryImpl from two dependencies, a CloudFavouriteDataSourceHolder and a
 * FavouritesStore. get() resolves provider before provider2, then passes both to the static
 * newInstance in that order, matching the constructor; each call produces a new repository.
 */
package app.repository2;

import app.di.providers2.CloudFavouriteDataSourceHolder;

import favourites.FavouritesStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RepositoryFactory implements Factory<FavouriteRepositoryImpl> {
    public final Provider<CloudFavouriteDataSourceHolder> provider;
    /**
     * Supplies the FavouritesStore, the second constructor argument; swapping the two providers
     * would not compile, since their types differ.
     */
    public final Provider<FavouritesStore> provider2;

    public RepositoryFactory(Provider<CloudFavouriteDataSourceHolder> provider, Provider<FavouritesStore> provider2) {
        this.provider = provider;
        this.provider2 = provider2;
    }

    @Override
    public FavouriteRepositoryImpl get() {
        return newInstance(provider.get(), provider2.get());
    }

    public static RepositoryFactory create(Provider<CloudFavouriteDataSourceHolder> provider, Provider<FavouritesStore> provider2) {
        return new RepositoryFactory(provider, provider2);
    }

    public static FavouriteRepositoryImpl newInstance(CloudFavouriteDataSourceHolder cloudFavouriteDataSourceHolder, FavouritesStore favouritesStore) {
        return new FavouriteRepositoryImpl(cloudFavouriteDataSourceHolder, favouritesStore);
    }
}
