/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** An update with its new values, before its conditions. */
public final class Set<T> extends From<T> {

    Set(Class<T> table, List<SQLOperator> values) {
        super(Kind.UPDATE, table, null, values, OperatorGroup.clause());
    }
}
