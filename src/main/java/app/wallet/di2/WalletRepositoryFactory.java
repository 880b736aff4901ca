/*
 * Dagger factory that produces a CurrencyDaoImpl over a WalletModuleDatabase. Each get() asks the
 * injected provider for the database and constructs a new CurrencyDaoImpl through newInstance,
 * while create only stores the provider for later calls.
 */
package app.wallet.di2;

import co.garriren.city.wallet.data.db.WalletModuleDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WalletRepositoryFactory implements Factory<CurrencyDaoImpl> {
    public final Provider<WalletModuleDatabase> databaseProvider;

    public WalletRepositoryFactory(Provider<WalletModuleDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public CurrencyDaoImpl get() {
        return newInstance(databaseProvider.get());
    }

    public static WalletRepositoryFactory create(Provider<WalletModuleDatabase> databaseProvider) {
        return new WalletRepositoryFactory(databaseProvider);
    }

    public static CurrencyDaoImpl newInstance(WalletModuleDatabase database) {
        return new CurrencyDaoImpl(database);
    }
}
