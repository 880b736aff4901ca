/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition: appends its SQL with a ? for each value, and the values in order. */
public interface SQLOperator {
    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
