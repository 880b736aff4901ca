/*
 * Room data-access code for creditAccountConfigsTable, which stores a keyed value for each pair of
 * user account and credit account, together with a nullable isJson flag. saveCreditAccountConfig
 * writes one entity in a transaction and getCreditAccountConfig reads one back using all three
 * identifiers. Both block the calling thread and first check that it is not the main thread.
 */
package app.wallet.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import co.garriren.city.wallet.data.entity.tables.CreditAccountConfigsTableEntity;

import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

public final class CreditAccountConfigsDaoImpl implements CreditAccountConfigsDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<CreditAccountConfigsTableEntity> __insertionAdapterOfCreditAccountConfigsTableEntity;

    public CreditAccountConfigsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // With INSERT OR REPLACE, saving a config whose row conflicts on a unique or primary key
        // overwrites the stored one, so saving works as an upsert.
        this.__insertionAdapterOfCreditAccountConfigsTableEntity = new EntityInsertionAdapter<CreditAccountConfigsTableEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `creditAccountConfigsTable` (`userAccountId`,`creditAccountNumber`,`_key`,`value`,`isJson`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CreditAccountConfigsTableEntity value) {
                // String columns 1 to 4 bind their text, or NULL when the getter returns null, in
                // the order listed in the insert statement.
                if (value.getUserAccountId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserAccountId());
                }
                if (value.getCreditAccountNumber() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCreditAccountNumber());
                }
                if (value.getKey() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getKey());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getValue());
                }
                // isJson is a nullable Boolean, so it can be stored three ways: null becomes SQL
                // NULL, true becomes 1 and false becomes 0. The Integer in between keeps null
                // apart from false, which a primitive int could not do.
                final Integer _tmp;
                if (value.isJson() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.isJson() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
            }
        };
    }

    /**
     * Empty because the Boolean flag is converted inline, so no type converter class is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void saveCreditAccountConfig(final CreditAccountConfigsTableEntity creditAccountConfig) {
        __db.assertNotMainThread();
        // Even a single insert runs in a transaction, so a bind or insert failure leaves the table
        // unchanged.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCreditAccountConfigsTableEntity.insert(creditAccountConfig);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public CreditAccountConfigsTableEntity getCreditAccountConfig(String key, String userAccountId,
            String creditAccountNumber) {
        // All three conditions must hold, and LIMIT 1 keeps only the first match. Because
        // column=NULL is never true in SQL, passing null for key, userAccountId or
        // creditAccountNumber makes the method return null.
        final String _sql = "SELECT  * FROM creditAccountConfigsTable WHERE _key=?  AND userAccountId=?  AND creditAccountNumber=?  LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        if (userAccountId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userAccountId);
        }
        _argIndex = 3;
        if (creditAccountNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, creditAccountNumber);
        }
        __db.assertNotMainThread();
        // The cursor and the pooled statement are released in finally, even if the column lookup
        // throws because a column is missing.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccountId");
            final int _cursorIndexOfCreditAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "creditAccountNumber");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            final CreditAccountConfigsTableEntity _result;
            // moveToFirst returns false on an empty result, and in that case the method returns
            // null rather than an empty entity.
            if (_cursor.moveToFirst()) {
                final String _tmpUserAccountId;
                if (_cursor.isNull(_cursorIndexOfUserAccountId)) {
                    _tmpUserAccountId = null;
                } else {
                    _tmpUserAccountId = _cursor.getString(_cursorIndexOfUserAccountId);
                }
                final String _tmpCreditAccountNumber;
                if (_cursor.isNull(_cursorIndexOfCreditAccountNumber)) {
                    _tmpCreditAccountNumber = null;
                } else {
                    _tmpCreditAccountNumber = _cursor.getString(_cursorIndexOfCreditAccountNumber);
                }
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                // Reading isJson reverses the stored encoding: NULL gives null, 0 gives false and
                // any nonzero value such as 1 gives true.
                final Boolean _tmpIsJson;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsJson)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsJson);
                }
                if (_tmp == null) {
                    _tmpIsJson = null;
                } else {
                    _tmpIsJson = _tmp != 0;
                }
                // The values are passed by position, so their order must follow the parameters of
                // the entity constructor.
                _result = new CreditAccountConfigsTableEntity(_tmpUserAccountId,_tmpCreditAccountNumber,_tmpKey,_tmpValue,_tmpIsJson);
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
