/*
 * Room data-access code for creditAccountTable, which links a user account id to credit account
 * numbers and a stored value. It saves one entity at a time, clears the table through a reusable
 * prepared delete, and reads either every credit account of a user or a single one. The list read
 * exists twice, once as a suspend call run through CoroutinesRoom and once as a blocking call,
 * while the single-row read is suspend only. Writes share one insert adapter and the delete shares
 * one compiled statement, both built in the constructor.
 */
package app.wallet.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import co.garriren.city.wallet.data.entity.tables.CreditAccountTableEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;

import kotlin.coroutines.Continuation;

public final class CreditAccountDaoImpl implements CreditAccountDao {
    public final RoomDatabase __db;

    /**
     * Shared by every saveCreditAccount call, this adapter compiles the insert once and binds each
     * entity through bind.
     */
    public final EntityInsertionAdapter<CreditAccountTableEntity> __insertionAdapterOfCreditAccountTableEntity;

    /**
     * Compiled once and handed out through acquire and release, so repeated deleteAll calls reuse
     * the same statement object whenever it is free.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CreditAccountDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // With INSERT OR REPLACE, saving an account that is already stored overwrites it when the
        // row conflicts on a unique or primary key.
        this.__insertionAdapterOfCreditAccountTableEntity = new EntityInsertionAdapter<CreditAccountTableEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `creditAccountTable` (`userAccountId`,`creditAccountNumber`,`value`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CreditAccountTableEntity value) {
                // Each of the three string columns binds NULL when its getter returns null, with
                // positions 1 to 3 matching the insert's column list.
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
                if (value.getValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getValue());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM CreditAccountTable";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void saveCreditAccount(final CreditAccountTableEntity creditAccount) {
        __db.assertNotMainThread();
        // Even one insert runs in a transaction, so a failure rolls back and leaves the table
        // unchanged.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCreditAccountTableEntity.insert(creditAccount);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotMainThread();
        // The statement is acquired before the transaction starts and released in finally after
        // endTransaction, so it returns to the shared slot whether the delete commits or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Deleting from an empty table is not an error; it simply removes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public Object getCreditAccounts(final String userAccountId,
            Continuation<? super List<CreditAccountTableEntity>> continuation) {
        // The query is bound here on the caller's thread, while the cursor is read inside the
        // callable on the thread that CoroutinesRoom picks, and the pooled statement is released
        // there once reading ends.
        final String _sql = "SELECT  * FROM creditAccountTable WHERE userAccountId=? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null userAccountId binds SQL NULL, and userAccountId=NULL is never true, so the result
        // is an empty list.
        if (userAccountId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userAccountId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false runs the read without a transaction around it; the returned Object is either the
        // list or a suspension marker for the calling coroutine.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CreditAccountTableEntity>>() {
            @Override
            public List<CreditAccountTableEntity> call() throws Exception {
                // The cursor and the pooled statement are closed and released in finally, so a
                // missing column or a mapping error still frees them.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUserAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccountId");
                    final int _cursorIndexOfCreditAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "creditAccountNumber");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    // Each row becomes a CreditAccountTableEntity, with null columns kept as null
                    // fields; an empty cursor yields an empty list, never null.
                    final List<CreditAccountTableEntity> _result = new ArrayList<CreditAccountTableEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CreditAccountTableEntity _item;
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
                        final String _tmpValue;
                        if (_cursor.isNull(_cursorIndexOfValue)) {
                            _tmpValue = null;
                        } else {
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        }
                        _item = new CreditAccountTableEntity(_tmpUserAccountId,_tmpCreditAccountNumber,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking version of getCreditAccounts with the same filter and mapping; assertNotMainThread
     * throws if it is called on the main thread.
     */
    @Override
    public List<CreditAccountTableEntity> findCreditAccounts(String userAccountId) {
        final String _sql = "SELECT  * FROM creditAccountTable WHERE userAccountId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userAccountId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userAccountId);
        }
        // The thread check comes after binding but before the query, so the assertion fires before
        // any database access.
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccountId");
            final int _cursorIndexOfCreditAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "creditAccountNumber");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            // getCount presizes the list to the row count, so adding rows does not reallocate it.
            final List<CreditAccountTableEntity> _result = new ArrayList<CreditAccountTableEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CreditAccountTableEntity _item;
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
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                _item = new CreditAccountTableEntity(_tmpUserAccountId,_tmpCreditAccountNumber,_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object findCreditAccount(final String userAccountId, final String creditAccountNumber,
            Continuation<? super CreditAccountTableEntity> continuation) {
        // There is no LIMIT or ORDER BY, so if several rows share this pair, the moveToFirst below
        // picks whichever row SQLite returns first.
        final String _sql = "SELECT  * FROM creditAccountTable WHERE userAccountId=? and creditAccountNumber=?";
        // Two argument slots, filled in placeholder order: userAccountId first, then
        // creditAccountNumber.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null for either identifier binds SQL NULL, which never satisfies =, so the call then
        // returns null.
        if (userAccountId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userAccountId);
        }
        _argIndex = 2;
        if (creditAccountNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, creditAccountNumber);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CreditAccountTableEntity>() {
            @Override
            public CreditAccountTableEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUserAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccountId");
                    final int _cursorIndexOfCreditAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "creditAccountNumber");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    final CreditAccountTableEntity _result;
                    // When nothing matches, the result is null; otherwise only the first row is
                    // mapped and any further rows are ignored.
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
                        final String _tmpValue;
                        if (_cursor.isNull(_cursorIndexOfValue)) {
                            _tmpValue = null;
                        } else {
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        }
                        // The arguments are passed by position and follow the entity constructor,
                        // in the same order the list readers use.
                        _result = new CreditAccountTableEntity(_tmpUserAccountId,_tmpCreditAccountNumber,_tmpValue);
                    } else {
                        _result = null;
                    }
                    // The cursor is closed and the statement released before the result reaches
                    // the caller.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
