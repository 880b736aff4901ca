package com.raizlabs.android.dbflow.config;

import app.data.AccountModelAdapter;
import app.data.ApiConfigModelAdapter;
import app.data.DatabaseHolder;
import app.data.SettingModelAdapter;

/**
 * The Kak module's database holder, as DBFlow generates it: the account database (the class
 * app.data.DatabaseHolder, file name from KakManager's DatabaseConfig) with its three tables.
 */
public final class KakModuleGeneratedDatabaseHolder extends com.raizlabs.android.dbflow.config.DatabaseHolder {

    public KakModuleGeneratedDatabaseHolder() {
        new KakDatabase(this);
    }

    static final class KakDatabase extends DatabaseDefinition {
        KakDatabase(com.raizlabs.android.dbflow.config.DatabaseHolder holder) {
            addModelAdapter(new AccountModelAdapter(this), holder);
            addModelAdapter(new ApiConfigModelAdapter(this), holder);
            addModelAdapter(new SettingModelAdapter(this), holder);
        }

        @Override
        public Class<?> getAssociatedDatabaseClassFile() {
            return DatabaseHolder.class;
        }

        @Override
        public String getDatabaseName() {
            return "DatabaseHolder";
        }

        @Override
        public int getDatabaseVersion() {
            return 1;
        }
    }
}
