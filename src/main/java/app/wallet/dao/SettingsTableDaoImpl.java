/*
 * Room data access for settingsTable rows holding a string value per account and _key, plus an
 * isJson flag. saveSettings writes one entity with INSERT OR REPLACE inside a transaction.
 * getSettings returns the first row matching both account and key, or null when none does.
 */
package app.wallet.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import co.garriren.city.wallet.data.entity.tables.SettingsTableEntity;

import java.util.Collections;
import java.util.List;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SettingsTableDaoImpl implements SettingsDao {
  public final RoomDatabase db;

  /**
   * INSERT OR REPLACE overwrites any row that clashes with an existing unique key, so saving the
   * same setting again replaces its value.
   */
  public final EntityInsertionAdapter<SettingsTableEntity> __insertionAdapterOfSettingsTableEntity;

  public SettingsTableDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSettingsTableEntity = new EntityInsertionAdapter<SettingsTableEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `settingsTable` (`userAccountId`,`_key`,`value`,`isJson`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final SettingsTableEntity entity) {
        if (entity.getUserAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserAccountId());
        }
        if (entity.getKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getKey());
        }
        if (entity.getValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getValue());
        }
        // SQLite has no boolean type, so isJson is stored as 1 for true and 0 for false.
        final int _tmp;
        _tmp = entity.isJson() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    // The update statement is built here but never kept.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE settingsTable SET value =? WHERE userAccountId=? AND _key=?";
        return _query;
      }
    };
  }

  @Override
  public void saveSettings(final SettingsTableEntity data) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfSettingsTableEntity.insert(data);
      // Marks the insert for commit; endTransaction in the finally block commits it, or rolls back
      // if this line was not reached.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public SettingsTableEntity getSettings(final String userAccountId, final String key) {
    final String _sql = "SELECT  * FROM settingsTable WHERE userAccountId=? AND _key=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null account id or key binds NULL, which never satisfies "=" in SQL, so the lookup returns
    // null.
    if (userAccountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userAccountId);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfUserAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccountId");
      // The key column is named _key in the table; the entity exposes it through getKey.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
      final SettingsTableEntity _result;
      // No matching row leaves moveToFirst false, and the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpUserAccountId;
        if (_cursor.isNull(_cursorIndexOfUserAccountId)) {
          _tmpUserAccountId = null;
        } else {
          _tmpUserAccountId = _cursor.getString(_cursorIndexOfUserAccountId);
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
        final boolean _tmpIsJson;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsJson);
        // Any nonzero stored number reads as true, so a stored 2 also gives isJson true.
        _tmpIsJson = _tmp != 0;
        _result = new SettingsTableEntity(_tmpUserAccountId,_tmpKey,_tmpValue,_tmpIsJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including a failed
      // mapping.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because the boolean is converted by hand above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
