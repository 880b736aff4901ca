/*
 * Supplies GetFavouritesUseCase objects built over a FavouriteRepository; create builds the
 * factory, and provideGetFavouritesUseCase builds the use case from a repository already in hand.
 */
package app.transport.usecase;

import repository2.FavouriteRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GetFavouritesUseCaseFactory implements Factory<GetFavouritesUseCase> {
  public final Provider<FavouriteRepository> source;

  public GetFavouritesUseCaseFactory(Provider<FavouriteRepository> source) {
    this.source = source;
  }

  public static GetFavouritesUseCaseFactory create(Provider<FavouriteRepository> source) {
    return new GetFavouritesUseCaseFactory(source);
  }

  public static GetFavouritesUseCase provideGetFavouritesUseCase(FavouriteRepository favouriteRepository) {
    return new GetFavouritesUseCase(favouriteRepository);
  }

  @Override
  public GetFavouritesUseCase get() {
    // source is resolved on every call and a new use case is constructed each time.
    return provideGetFavouritesUseCase(source.get());
  }
}
