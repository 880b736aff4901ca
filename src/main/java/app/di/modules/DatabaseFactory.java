package app.di.modules;

import android.content.Context;

import co.garriren.city.transportation.data.local.db.TransportationDatabase;

import uy.a_2;

import yx.d_2;
import yx.h_2;

/**
 * Supplies TransportationDatabase by delegating to the module, with a Context taken from the
 * provider on each get().
 */
public final class DatabaseFactory implements d_2<TransportationDatabase> {
    public final TransportationDatabaseModule module;
    public final a_2<Context> contextProvider;

    public DatabaseFactory(TransportationDatabaseModule module, a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public TransportationDatabase get() {
        return provideDatabase(module, contextProvider.get());
    }

    public static DatabaseFactory create(TransportationDatabaseModule module, a_2<Context> contextProvider) {
        return new DatabaseFactory(module, contextProvider);
    }

    /**
     * Static form for callers that already hold the module and a Context.
     */
    public static TransportationDatabase provideDatabase(TransportationDatabaseModule module, Context context) {
        // rejects a null result from the module
        return h_2.e(module.provideDatabase(context));
    }
}
