/*
 * Produces SupportApi values by calling createWalletInfoRepository on a WalletRepositoryFactory
 * instance instead of a constructor. Unlike the two provider fields, that factory object is held
 * directly and the same instance is reused on every call. The data source holder and the entity
 * mapper are resolved from their providers each time get() runs and passed to it.
 */
package wallet.factory;

import factory.WalletInfoEntityDataMapper;

import api2.SupportApi;

import co.garriren.city.data.api.datasource.profile.card.WalletInfoDataSourceHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CardProfileFactory implements Factory<SupportApi> {
  public final WalletRepositoryFactory source;

  public final javax.inject.Provider<WalletInfoDataSourceHolder> cardProvider;

  public final javax.inject.Provider<WalletInfoEntityDataMapper> settingsProvider;

  public CardProfileFactory(WalletRepositoryFactory source,
      javax.inject.Provider<WalletInfoDataSourceHolder> cardProvider,
      javax.inject.Provider<WalletInfoEntityDataMapper> settingsProvider) {
    this.source = source;
    this.cardProvider = cardProvider;
    this.settingsProvider = settingsProvider;
  }

  public static CardProfileFactory create(WalletRepositoryFactory source,
      javax.inject.Provider<WalletInfoDataSourceHolder> cardProvider,
      javax.inject.Provider<WalletInfoEntityDataMapper> settingsProvider) {
    return new CardProfileFactory(source, cardProvider, settingsProvider);
  }

  public static SupportApi newInstance(WalletRepositoryFactory source,
      WalletInfoDataSourceHolder card, WalletInfoEntityDataMapper settings) {
    // Dagger's checkNotNullFromProvides throws a NullPointerException if
    // createWalletInfoRepository returns null, so a caller never receives a null SupportApi from
    // this method.
    return Preconditions.checkNotNullFromProvides(source.createWalletInfoRepository(card, settings));
  }

  @Override
  public SupportApi get() {
    return newInstance(source, cardProvider.get(), settingsProvider.get());
  }
}
