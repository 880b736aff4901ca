package app.transport.usecase;

import repository2.FavouriteRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new GetFavouritesUseCase2 over the FavouriteRepository provider on every get() call.
 */
public final class GetFavouritesUseCase2Factory implements Factory<GetFavouritesUseCase2> {
  public final Provider<FavouriteRepository> source;

  public GetFavouritesUseCase2Factory(Provider<FavouriteRepository> source) {
    this.source = source;
  }

  public static GetFavouritesUseCase2Factory create(Provider<FavouriteRepository> source) {
    return new GetFavouritesUseCase2Factory(source);
  }

  public static GetFavouritesUseCase2 provideGetFavouritesUseCase2(FavouriteRepository favouriteRepository) {
    return new GetFavouritesUseCase2(favouriteRepository);
  }

  @Override
  public GetFavouritesUseCase2 get() {
    return provideGetFavouritesUseCase2(source.get());
  }
}
