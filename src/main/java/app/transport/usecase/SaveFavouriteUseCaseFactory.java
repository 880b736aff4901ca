/*
 * Supplies SaveFavouriteUseCase objects built over a FavouriteRepository; create builds the
 * factory, and provideSaveFavouriteUseCase builds the use case from a repository already in hand.
 */
package app.transport.usecase;

import repository2.FavouriteRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SaveFavouriteUseCaseFactory implements Factory<SaveFavouriteUseCase> {
  public final Provider<FavouriteRepository> source;

  public SaveFavouriteUseCaseFactory(Provider<FavouriteRepository> source) {
    this.source = source;
  }

  public static SaveFavouriteUseCaseFactory create(Provider<FavouriteRepository> source) {
    return new SaveFavouriteUseCaseFactory(source);
  }

  public static SaveFavouriteUseCase provideSaveFavouriteUseCase(FavouriteRepository favouriteRepository) {
    return new SaveFavouriteUseCase(favouriteRepository);
  }

  @Override
  public SaveFavouriteUseCase get() {
    // source is resolved on every call and a new use case is constructed each time.
    return provideSaveFavouriteUseCase(source.get());
  }
}
