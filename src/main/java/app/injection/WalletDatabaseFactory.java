/*
 * Dagger factory that opens WalletModuleDatabase through WalletDatabaseProvider.provideDatabase
 * with the injected Context; ApiConfigEntityProvider reads the API config from this database type.
 */
package app.injection;

import android.content.Context;

import co.garriren.city.wallet.data.db.WalletModuleDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WalletDatabaseFactory implements Factory<WalletModuleDatabase> {
  public final WalletDatabaseProvider module;

  public final Provider<Context> contextProvider;

  public WalletDatabaseFactory(WalletDatabaseProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * provideDatabase runs on every call; whether one database instance is shared depends on
   * provideDatabase or the binding's scope, not on this class.
   */
  @Override
  public WalletModuleDatabase get() {
    return provideWalletDatabase(module, contextProvider.get());
  }

  public static WalletDatabaseFactory create(WalletDatabaseProvider module,
      Provider<Context> contextProvider) {
    return new WalletDatabaseFactory(module, contextProvider);
  }

  /**
   * A null database throws NullPointerException through checkNotNull.
   */
  public static WalletModuleDatabase provideWalletDatabase(WalletDatabaseProvider instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideDatabase(context));
  }
}
