package app.transport.usecase;

import repository2.FavouriteRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new CreateFavouriteUseCase over the FavouriteRepository provider on every get() call.
 */
public final class CreateFavouriteUseCaseFactory implements d_2<CreateFavouriteUseCase> {
  public final a_2<FavouriteRepository> source;

  public CreateFavouriteUseCaseFactory(a_2<FavouriteRepository> source) {
    this.source = source;
  }

  public static CreateFavouriteUseCaseFactory create(a_2<FavouriteRepository> source) {
    return new CreateFavouriteUseCaseFactory(source);
  }

  public static CreateFavouriteUseCase provideCreateFavouriteUseCase(FavouriteRepository favouriteRepository) {
    return new CreateFavouriteUseCase(favouriteRepository);
  }

  @Override
  public CreateFavouriteUseCase get() {
    return provideCreateFavouriteUseCase(source.get());
  }
}
