/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor that reads a column by name, with a default where the column is absent or null. */
public final class FlowCursor extends CursorWrapper {

    FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index < 0 || isNull(index) ? null : getString(index);
    }

    public String getStringOrDefault(int index) {
        return index < 0 || isNull(index) ? null : getString(index);
    }

    public long getLongOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index < 0 || isNull(index) ? 0 : getLong(index);
    }
}
