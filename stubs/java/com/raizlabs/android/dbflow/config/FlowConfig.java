/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/** What FlowManager.init opens: the app's context, its database holders and their settings. */
public final class FlowConfig {
    final Context context;
    final List<Class<? extends DatabaseHolder>> holders;
    final List<DatabaseConfig> databaseConfigs;

    private FlowConfig(Builder builder) {
        context = builder.context;
        holders = builder.holders;
        databaseConfigs = builder.databaseConfigs;
    }

    public static final class Builder {
        final Context context;
        final List<Class<? extends DatabaseHolder>> holders = new ArrayList<>();
        final List<DatabaseConfig> databaseConfigs = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> holder) {
            holders.add(holder);
            return this;
        }

        public Builder addDatabaseConfig(DatabaseConfig config) {
            databaseConfigs.add(config);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
