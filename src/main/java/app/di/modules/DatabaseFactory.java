/*
 * Supplies Dagger with the TransportationDatabase. get() first resolves a Context from
 * contextProvider, then passes the module and that Context to the static provideDatabase, which
 * delegates to the module and fails on null.
 */
package app.di.modules;

import android.content.Context;

import co.garriren.city.transportation.data.local.db.TransportationDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseFactory implements Factory<TransportationDatabase> {
    public final TransportationDatabaseModule module;
    /**
     * Resolved inside get(), not in the constructor, so building this factory never touches the
     * Context provider; each get() resolves it again.
     */
    public final Provider<Context> contextProvider;

    public DatabaseFactory(TransportationDatabaseModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public TransportationDatabase get() {
        return provideDatabase(module, contextProvider.get());
    }

    public static DatabaseFactory create(TransportationDatabaseModule module, Provider<Context> contextProvider) {
        return new DatabaseFactory(module, contextProvider);
    }

    public static TransportationDatabase provideDatabase(TransportationDatabaseModule module, Context context) {
        // rejects a null result from the module
        return Preconditions.checkNotNullFromProvides(module.provideDatabase(context));
    }
}
