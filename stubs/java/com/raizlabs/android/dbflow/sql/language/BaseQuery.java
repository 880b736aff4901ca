/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A select, update or delete on one table, built step by step; values go apart from the SQL. */
public abstract class BaseQuery<T> {
    enum Kind { SELECT, COUNT, UPDATE, DELETE }

    static final ExecutorService ASYNC = Executors.newSingleThreadExecutor();

    final Kind kind;
    final Class<T> table;
    final IProperty[] columns;
    final List<SQLOperator> sets;
    final OperatorGroup conditions;

    BaseQuery(Kind kind, Class<T> table, IProperty[] columns, List<SQLOperator> sets, OperatorGroup conditions) {
        this.kind = kind;
        this.table = table;
        this.columns = columns;
        this.sets = sets;
        this.conditions = conditions;
    }

    ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    private void appendWhere(StringBuilder sql, List<Object> args) {
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
    }

    private FlowCursor select(DatabaseWrapper db, String limit) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ");
        if (kind == Kind.COUNT) {
            sql.append("COUNT(*)");
        } else if (columns == null || columns.length == 0) {
            sql.append('*');
        } else {
            for (int i = 0; i < columns.length; i++) sql.append(i > 0 ? "," : "").append(columns[i].getQuery());
        }
        sql.append(" FROM ").append(adapter().getTableName());
        appendWhere(sql, args);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(args.get(i));
        return db.rawQuery(sql.toString(), values);
    }

    public T querySingle() {
        List<T> list = query("1");
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> queryList() {
        return query(null);
    }

    private List<T> query(String limit) {
        List<T> list = new ArrayList<>();
        ModelAdapter<T> adapter = adapter();
        try (FlowCursor cursor = select(database(), limit)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    public long count() {
        try (FlowCursor cursor = select(database(), null)) {
            if (kind == Kind.COUNT) return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            return cursor.getCount();
        }
    }

    public boolean hasData() {
        return count() > 0;
    }

    /**
     * Unlike DBFlow, which runs the check on the given wrapper, this stub ignores the wrapper
     * argument and counts on the table's own writable database.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        return count() > 0;
    }

    /** Runs an update or delete. */
    public void execute() {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        if (kind == Kind.UPDATE) {
            sql.append("UPDATE ").append(adapter().getTableName()).append(" SET ");
            for (int i = 0; i < sets.size(); i++) {
                if (i > 0) sql.append(',');
                SQLOperator set = sets.get(i);
                if (set instanceof Operator) ((Operator<?>) set).appendAssignment(sql, args);
                else set.appendConditionToQuery(sql, args);
            }
        } else if (kind == Kind.DELETE) {
            sql.append("DELETE FROM ").append(adapter().getTableName());
        } else {
            count();
            return;
        }
        appendWhere(sql, args);
        database().execSQL(sql.toString(), args.toArray());
    }

    /** The same query, run on a background thread. */
    public AsyncQuery async() {
        return new AsyncQuery(this);
    }
}
