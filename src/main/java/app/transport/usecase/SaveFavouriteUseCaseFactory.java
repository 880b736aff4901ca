package app.transport.usecase;

import repository2.FavouriteRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new SaveFavouriteUseCase over the FavouriteRepository provider on every get() call.
 */
public final class SaveFavouriteUseCaseFactory implements d_2<SaveFavouriteUseCase> {
  public final a_2<FavouriteRepository> source;

  public SaveFavouriteUseCaseFactory(a_2<FavouriteRepository> source) {
    this.source = source;
  }

  public static SaveFavouriteUseCaseFactory create(a_2<FavouriteRepository> source) {
    return new SaveFavouriteUseCaseFactory(source);
  }

  public static SaveFavouriteUseCase provideSaveFavouriteUseCase(FavouriteRepository favouriteRepository) {
    return new SaveFavouriteUseCase(favouriteRepository);
  }

  @Override
  public SaveFavouriteUseCase get() {
    return provideSaveFavouriteUseCase(source.get());
  }
}
