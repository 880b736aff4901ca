/*
 * Supplies CreateFavouriteUseCase objects built over a FavouriteRepository; create builds the
 * factory, and provideCreateFavouriteUseCase builds the use case from a repository already in
 * hand.
 */
package app.transport.usecase;

import repository2.FavouriteRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CreateFavouriteUseCaseFactory implements Factory<CreateFavouriteUseCase> {
  public final Provider<FavouriteRepository> source;

  public CreateFavouriteUseCaseFactory(Provider<FavouriteRepository> source) {
    this.source = source;
  }

  public static CreateFavouriteUseCaseFactory create(Provider<FavouriteRepository> source) {
    return new CreateFavouriteUseCaseFactory(source);
  }

  public static CreateFavouriteUseCase provideCreateFavouriteUseCase(FavouriteRepository favouriteRepository) {
    return new CreateFavouriteUseCase(favouriteRepository);
  }

  @Override
  public CreateFavouriteUseCase get() {
    // source is resolved on every call and a new use case is constructed each time.
    return provideCreateFavouriteUseCase(source.get());
  }
}
