package app.transport.usecase;

import repository2.FavouriteRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new FetchFavouritesUseCase over the FavouriteRepository provider on every get() call.
 */
public final class GetFavouritesUseCase2Factory implements Factory<FetchFavouritesUseCase> {
  public final Provider<FavouriteRepository> source;

  public GetFavouritesUseCase2Factory(Provider<FavouriteRepository> source) {
    this.source = source;
  }

  public static GetFavouritesUseCase2Factory create(Provider<FavouriteRepository> source) {
    return new GetFavouritesUseCase2Factory(source);
  }

  public static FetchFavouritesUseCase provideFetchFavouritesUseCase(FavouriteRepository favouriteRepository) {
    return new FetchFavouritesUseCase(favouriteRepository);
  }

  @Override
  public FetchFavouritesUseCase get() {
    return provideFetchFavouritesUseCase(source.get());
  }
}
