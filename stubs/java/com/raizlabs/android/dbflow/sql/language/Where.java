/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

/** A query with its conditions, joined by AND. */
public class Where<T> extends BaseQuery<T> {

    Where(BaseQuery<T> query) {
        super(query.kind, query.table, query.columns, query.sets, query.conditions);
    }

    public Where<T> and(SQLOperator operator) {
        conditions.and(operator);
        return this;
    }
}
