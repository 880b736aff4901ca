/*
 * Room data-access code for apiConfigTable, whose rows store a key with a url, pins and cert
 * string. saveApiConfigs writes a whole list in one transaction through an insert adapter built in
 * the constructor, and getApiConfig reads back at most one row by key. Both methods block the
 * calling thread and refuse to run on the main thread, so callers must move to a background thread
 * first.
 */
package app.wallet.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity;

import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

public final class ApiConfigDaoImpl implements ApiConfigDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<ApiConfigTableEntity> __insertionAdapterOfApiConfigTableEntity;

    public ApiConfigDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter compiles the insert once and reuses it for each entity; with INSERT OR
        // REPLACE, a row that conflicts on a unique or primary key is removed and the new one
        // written, so saving the same key twice keeps only the later values.
        this.__insertionAdapterOfApiConfigTableEntity = new EntityInsertionAdapter<ApiConfigTableEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `apiConfigTable` (`_key`,`url`,`pins`,`cert`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ApiConfigTableEntity value) {
                // Each of the four columns binds NULL for a null getter, because bindString takes
                // a non-null value; positions 1 to 4 follow the column order in the insert text.
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }
                if (value.getPins() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPins());
                }
                if (value.getCert() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCert());
                }
            }
        };
    }

    /**
     * Empty because every column maps to a plain String, so no type converter class is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void saveApiConfigs(final List<ApiConfigTableEntity> apiConfigs) {
        __db.assertNotMainThread();
        // All rows commit together: if the insert throws for any entity, setTransactionSuccessful
        // is skipped and endTransaction rolls back the whole list; an empty list commits nothing.
        __db.beginTransaction();
        try {
            __insertionAdapterOfApiConfigTableEntity.insert(apiConfigs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ApiConfigTableEntity getApiConfig(String key) {
        final String _sql = "SELECT  * FROM apiConfigTable where _key=? LIMIT 1";
        // acquire borrows a pooled query with one argument slot, and the finally block returns it
        // to the pool only after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds SQL NULL, and _key=NULL is never true, so getApiConfig(null) finds no
        // row and returns null.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before reading, and a missing column
            // throws IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_key");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfPins = CursorUtil.getColumnIndexOrThrow(_cursor, "pins");
            final int _cursorIndexOfCert = CursorUtil.getColumnIndexOrThrow(_cursor, "cert");
            final ApiConfigTableEntity _result;
            // LIMIT 1 allows at most one row; an empty result takes the else branch, so a missing
            // key is reported as null rather than as an exception.
            if (_cursor.moveToFirst()) {
                _result = new ApiConfigTableEntity();
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                _result.setKey(_tmpKey);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final String _tmpPins;
                if (_cursor.isNull(_cursorIndexOfPins)) {
                    _tmpPins = null;
                } else {
                    _tmpPins = _cursor.getString(_cursorIndexOfPins);
                }
                _result.setPins(_tmpPins);
                final String _tmpCert;
                if (_cursor.isNull(_cursorIndexOfCert)) {
                    _tmpCert = null;
                } else {
                    _tmpCert = _cursor.getString(_cursorIndexOfCert);
                }
                _result.setCert(_tmpCert);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
