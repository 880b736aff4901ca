/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import java.util.HashMap;
import java.util.Map;

/** Finds the database and adapter of each model class, from the holders that init registered. */
public final class FlowManager {
    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();

    private FlowManager() {
    }

    /** Registers the config's holders; called again with another context, it starts over. */
    public static synchronized void init(FlowConfig config) {
        if (context != config.context) {
            for (DatabaseDefinition definition : databases.values()) definition.close();
            databases.clear();
            tables.clear();
            context = config.context;
        }
        for (Class<? extends DatabaseHolder> holderClass : config.holders) {
            DatabaseHolder holder;
            try {
                holder = holderClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + holderClass, e);
            }
            for (Map.Entry<Class<?>, DatabaseDefinition> e : holder.databaseDefinitionMap.entrySet()) {
                if (!databases.containsKey(e.getKey())) databases.put(e.getKey(), e.getValue());
            }
            for (Map.Entry<Class<?>, DatabaseDefinition> e : holder.databaseClassLookupMap.entrySet()) {
                tables.put(e.getKey(), databases.get(e.getValue().getAssociatedDatabaseClassFile()));
            }
        }
        for (DatabaseConfig databaseConfig : config.databaseConfigs) {
            DatabaseDefinition definition = databases.get(databaseConfig.databaseClass);
            if (definition != null) definition.applyConfig(databaseConfig);
        }
    }

    public static synchronized Context getContext() {
        if (context == null) throw new IllegalStateException("FlowManager.init was not called");
        return context;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = tables.get(table);
        // This stub throws IllegalStateException for a model class that no database holds, where
        // DBFlow throws its own InvalidDBConfiguration.
        if (definition == null) throw new IllegalStateException("No database holds the table of " + table.getName());
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
