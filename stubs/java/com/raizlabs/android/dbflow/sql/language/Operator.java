/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** column = value (IS NULL for a null value); in an update's SET, the column's new value. */
public class Operator<T> implements SQLOperator {
    private final String column;
    private final T value;

    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        if (value == null) {
            sql.append(column).append(" IS NULL");
        } else {
            sql.append(column).append("=?");
            args.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        }
    }

    void appendAssignment(StringBuilder sql, List<Object> args) {
        sql.append(column).append("=?");
        args.add(value);
    }
}
