package app.transport.usecase;

import repository2.FavouriteRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetFavouritesUseCase2 over the FavouriteRepository provider on every get() call.
 */
public final class GetFavouritesUseCase2Factory implements d_2<GetFavouritesUseCase2> {
  public final a_2<FavouriteRepository> source;

  public GetFavouritesUseCase2Factory(a_2<FavouriteRepository> source) {
    this.source = source;
  }

  public static GetFavouritesUseCase2Factory create(a_2<FavouriteRepository> source) {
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
