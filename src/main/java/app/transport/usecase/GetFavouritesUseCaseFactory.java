package app.transport.usecase;

import repository2.FavouriteRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetFavouritesUseCase over the FavouriteRepository provider on every get() call.
 */
public final class GetFavouritesUseCaseFactory implements d_2<GetFavouritesUseCase> {
  public final a_2<FavouriteRepository> source;

  public GetFavouritesUseCaseFactory(a_2<FavouriteRepository> source) {
    this.source = source;
  }

  public static GetFavouritesUseCaseFactory create(a_2<FavouriteRepository> source) {
    return new GetFavouritesUseCaseFactory(source);
  }

  public static GetFavouritesUseCase provideGetFavouritesUseCase(FavouriteRepository favouriteRepository) {
    return new GetFavouritesUseCase(favouriteRepository);
  }

  @Override
  public GetFavouritesUseCase get() {
    return provideGetFavouritesUseCase(source.get());
  }
}
