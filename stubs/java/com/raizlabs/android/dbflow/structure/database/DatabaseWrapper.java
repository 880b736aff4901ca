/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/** An open database: statements with their values passed apart from the SQL. */
public final class DatabaseWrapper {
    private final SQLiteDatabase database;

    private DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public static DatabaseWrapper of(SQLiteDatabase database) {
        return new DatabaseWrapper(database);
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    public FlowCursor rawQuery(String sql, String[] args) {
        return new FlowCursor(database.rawQuery(sql, args));
    }

    public void execSQL(String sql, Object[] args) {
        database.execSQL(sql, args);
    }
}
