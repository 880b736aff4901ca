/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

/** Runs a query off the calling thread, one at a time, in the order given. */
public final class AsyncQuery {
    private final BaseQuery<?> query;

    AsyncQuery(BaseQuery<?> query) {
        this.query = query;
    }

    public void execute() {
        BaseQuery.ASYNC.execute(query::execute);
    }
}
