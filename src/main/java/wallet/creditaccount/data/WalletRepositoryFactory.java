/*
 * Creates a CreditAccountDaoImpl over the WalletModuleDatabase taken from its provider. get()
 * resolves the database, and provideWalletRepository wraps it.
 */
package wallet.creditaccount.data;

import co.garriren.city.wallet.data.db.WalletModuleDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WalletRepositoryFactory implements Factory<CreditAccountDaoImpl> {
  public final Provider<WalletModuleDatabase> databaseProvider;

  public WalletRepositoryFactory(Provider<WalletModuleDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CreditAccountDaoImpl get() {
    return provideWalletRepository(databaseProvider.get());
  }

  public static WalletRepositoryFactory create(Provider<WalletModuleDatabase> databaseProvider) {
    return new WalletRepositoryFactory(databaseProvider);
  }

  /**
   * Returns a new CreditAccountDaoImpl on each call, so any sharing has to come from scoping
   * outside this class.
   */
  public static CreditAccountDaoImpl provideWalletRepository(WalletModuleDatabase database) {
    return new CreditAccountDaoImpl(database);
  }
}
