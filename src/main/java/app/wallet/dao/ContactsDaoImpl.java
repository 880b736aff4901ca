/*
 * Room data-access code for ContactsTable, whose rows hold a user id, avatar, name, phone, account
 * number and two boolean flags. insertContacts saves a batch in a transaction and searchContacts
 * runs a filtered lookup, both as suspend calls executed through CoroutinesRoom with the caller's
 * continuation, while getAllContacts is a blocking read that must run off the main thread. Every
 * insert call shares the insert adapter built in the constructor, and both readers turn each
 * cursor row into a ContactsTableEntity using the same column-by-column mapping.
 */
package app.wallet.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import co.garriren.city.wallet.data.entity.tables.ContactsTableEntity;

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

public final class ContactsDaoImpl implements ContactsDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<ContactsTableEntity> __insertionAdapterOfContactsTableEntity;

    public ContactsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE lets a contact that is saved again overwrite the row it conflicts with
        // on a unique or primary key, instead of failing the batch.
        this.__insertionAdapterOfContactsTableEntity = new EntityInsertionAdapter<ContactsTableEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ContactsTable` (`userId`,`avatar`,`name`,`phone`,`accountNumber`,`isGarriren`,`didTheTransaction`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactsTableEntity value) {
                // The five text columns bind NULL when their getter returns null, and the position
                // numbers must stay in step with the column list in the insert text, from 1 for
                // userId to 5 for accountNumber.
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAvatar());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPhone());
                }
                if (value.getAccountNumber() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAccountNumber());
                }
                // isGarriren and didTheTransaction are primitive booleans, so they are always bound
                // as 1 or 0 and never as NULL.
                final int _tmp;
                _tmp = value.isGarriren() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getDidTheTransaction() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ContactsTable";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE ContactsTable SET userId=? ,avatar=?,name=? ,phone=?,accountNumber=? ,isGarriren=?,didTheTransaction=?  WHERE name = ? AND phone=?";
                return _query;
            }
        };
    }

    /**
     * Empty because text columns map to String and the two flags are stored as integers inline.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertContacts(final List<ContactsTableEntity> entities,
            Continuation<? super Unit> continuation) {
        // Passing true runs the block on Room's transaction dispatcher; the Object return lets the
        // call either hand back the Unit result or signal suspension to the calling coroutine.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The explicit transaction makes the batch all-or-nothing: a failure on any entity
                // skips setTransactionSuccessful, so endTransaction rolls back every earlier row
                // of the same call.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfContactsTableEntity.insert(entities);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object searchContacts(final String query,
            Continuation<? super List<ContactsTableEntity>> continuation) {
        // The same query string fills all three LIKE slots, so a contact matches if its name,
        // phone or accountNumber matches. LIKE matches substrings only when the caller includes %
        // wildcards: the string 55 matches only a value equal to 55, while %55% matches any value
        // containing 55. userId!='null' drops rows whose userId is the text null, and a userId
        // that is SQL NULL drops out as well, because a != comparison with NULL is not true. Rows
        // with didTheTransaction set to 1 come before rows with 0.
        final String _sql = "SELECT * FROM ContactsTable WHERE (name LIKE? OR phone LIKE? OR accountNumber LIKE?) AND  userId!='null'  ORDER BY didTheTransaction DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null query binds NULL to every slot, and LIKE NULL is never true, so the search then
        // returns an empty list.
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        _argIndex = 2;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        _argIndex = 3;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        // The same cancellation signal goes to both execute and the query, so cancelling the
        // calling coroutine can abort the running SQLite read.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means a plain read with no transaction wrapped around it.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ContactsTableEntity>>() {
            @Override
            public List<ContactsTableEntity> call() throws Exception {
                // The cursor is closed and the pooled statement released in finally, whether
                // mapping succeeds or throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
                    final int _cursorIndexOfIsGarriren = CursorUtil.getColumnIndexOrThrow(_cursor, "isGarriren");
                    final int _cursorIndexOfDidTheTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "didTheTransaction");
                    // getCount sizes the list up front, and moveToNext starts before the first
                    // row, so an empty cursor yields an empty list rather than null.
                    final List<ContactsTableEntity> _result = new ArrayList<ContactsTableEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactsTableEntity _item;
                        final String _tmpUserId;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        final String _tmpAvatar;
                        if (_cursor.isNull(_cursorIndexOfAvatar)) {
                            _tmpAvatar = null;
                        } else {
                            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpPhone;
                        if (_cursor.isNull(_cursorIndexOfPhone)) {
                            _tmpPhone = null;
                        } else {
                            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        }
                        final String _tmpAccountNumber;
                        if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
                            _tmpAccountNumber = null;
                        } else {
                            _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
                        }
                        // Flags come back as integers: 0 reads as false and any other value is
                        // true, so a stored 1 or even 2 reads as true.
                        final boolean _tmpIsGarriren;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsGarriren);
                        _tmpIsGarriren = _tmp != 0;
                        final boolean _tmpDidTheTransaction;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfDidTheTransaction);
                        _tmpDidTheTransaction = _tmp_1 != 0;
                        // The values are passed by position, so their order must match the
                        // ContactsTableEntity constructor; swapping two String columns here would
                        // still compile but mix up the fields.
                        _item = new ContactsTableEntity(_tmpUserId,_tmpAvatar,_tmpName,_tmpPhone,_tmpAccountNumber,_tmpIsGarriren,_tmpDidTheTransaction);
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
     * Blocking read of every contact with no filter and no guaranteed order; assertNotMainThread
     * throws if it is called from the main thread.
     */
    @Override
    public List<ContactsTableEntity> getAllContacts() {
        final String _sql = "SELECT * FROM ContactsTable ";
        // The query has no placeholders, so it needs zero argument slots, but the statement is
        // still pooled and is released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
            final int _cursorIndexOfIsGarriren = CursorUtil.getColumnIndexOrThrow(_cursor, "isGarriren");
            final int _cursorIndexOfDidTheTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "didTheTransaction");
            // Rows are mapped exactly as in searchContacts, including the rule that any nonzero
            // flag value reads as true.
            final List<ContactsTableEntity> _result = new ArrayList<ContactsTableEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsTableEntity _item;
                final String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                final String _tmpAccountNumber;
                if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
                    _tmpAccountNumber = null;
                } else {
                    _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
                }
                final boolean _tmpIsGarriren;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsGarriren);
                _tmpIsGarriren = _tmp != 0;
                final boolean _tmpDidTheTransaction;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDidTheTransaction);
                _tmpDidTheTransaction = _tmp_1 != 0;
                _item = new ContactsTableEntity(_tmpUserId,_tmpAvatar,_tmpName,_tmpPhone,_tmpAccountNumber,_tmpIsGarriren,_tmpDidTheTransaction);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
