/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import java.util.List;

/** A query on a table, before its conditions. */
public class From<T> extends BaseQuery<T> {

    From(Kind kind, Class<T> table, IProperty[] columns, List<SQLOperator> sets, OperatorGroup conditions) {
        super(kind, table, columns, sets, conditions);
    }

    public Where<T> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) conditions.and(operator);
        return new Where<>(this);
    }
}
