/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import java.util.Collections;

/** Where each query starts. */
public final class SQLite {
    private SQLite() {
    }

    public static Select select(IProperty... columns) {
        return new Select(BaseQuery.Kind.SELECT, columns);
    }

    public static Select selectCountOf(IProperty... columns) {
        return new Select(BaseQuery.Kind.COUNT, columns);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>(BaseQuery.Kind.DELETE, table, null, Collections.emptyList(), OperatorGroup.clause());
    }
}
