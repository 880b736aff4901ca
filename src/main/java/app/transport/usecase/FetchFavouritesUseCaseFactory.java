/*
 * Lets a FetchFavouritesUseCase be injected through a FavouriteRepository provider. The static
 * create builds the factory, and provideFetchFavouritesUseCase builds the use case from a
 * repository already in hand, with no provider involved.
 */
package app.transport.usecase;

import repository2.FavouriteRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new FetchFavouritesUseCase over the FavouriteRepository provider on every get() call.
 */
public final class FetchFavouritesUseCaseFactory implements Factory<FetchFavouritesUseCase> {
  public final Provider<FavouriteRepository> source;

  public FetchFavouritesUseCaseFactory(Provider<FavouriteRepository> source) {
    this.source = source;
  }

  public static FetchFavouritesUseCaseFactory create(Provider<FavouriteRepository> source) {
    return new FetchFavouritesUseCaseFactory(source);
  }

  public static FetchFavouritesUseCase provideFetchFavouritesUseCase(FavouriteRepository favouriteRepository) {
    return new FetchFavouritesUseCase(favouriteRepository);
  }

  @Override
  public FetchFavouritesUseCase get() {
    // source.get() runs first on each call, and its result is passed straight to the use case
    // constructor.
    return provideFetchFavouritesUseCase(source.get());
  }
}
