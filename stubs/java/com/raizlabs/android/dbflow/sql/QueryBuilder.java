/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql;

/** SQL text helpers. */
public final class QueryBuilder {
    private QueryBuilder() {
    }

    /** Puts backticks around a column name that has none. */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.startsWith("`") && name.endsWith("`") && name.length() > 1)) return name;
        return "`" + name + "`";
    }
}
