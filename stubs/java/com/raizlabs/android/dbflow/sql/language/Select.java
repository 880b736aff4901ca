/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import java.util.Collections;

/** SELECT columns, or COUNT(*): the table comes with from(). */
public final class Select {
    private final BaseQuery.Kind kind;
    private final IProperty[] columns;

    Select(BaseQuery.Kind kind, IProperty[] columns) {
        this.kind = kind;
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(kind, table, columns, Collections.emptyList(), OperatorGroup.clause());
    }
}
