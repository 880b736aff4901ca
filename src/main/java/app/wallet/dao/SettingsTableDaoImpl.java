package app.wallet.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import co.garriren.city.wallet.data.entity.tables.SettingsTableEntity;

import java.util.Collections;
import java.util.List;

import room.coroutines.h0_2;
import room.coroutines.j0_2;
import room.coroutines.p_2;

import n1.b_2;
import n1.c_2;

import app.db.sqlite.f_2;

/**
 * Room-style DAO for settingsTable, where rows are looked up by account and `_key`.
 */
public final class SettingsTableDaoImpl implements SettingsDao {
  public final RoomDatabase db;

  public final p_2<SettingsTableEntity> __insertionAdapterOfSettingsTableEntity;

  public SettingsTableDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSettingsTableEntity = new p_2<SettingsTableEntity>(__db) {
      @Override
      public String d() {
        // INSERT OR REPLACE means saving the same key again overwrites the stored row.
        return "INSERT OR REPLACE INTO `settingsTable` (`userAccountId`,`_key`,`value`,`isJson`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(final f_2 statement,
          final SettingsTableEntity entity) {
        // Nullable string fields bind NULL. Placeholders follow the column order of the INSERT
        // list.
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
        // isJson is a primitive boolean, so it is always stored as 1 or 0 and never as NULL.
        final int _tmp;
        _tmp = entity.isJson() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    // The update statement is built here but never kept.
    new j0_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE settingsTable SET value =? WHERE userAccountId=? AND _key=?";
        return _query;
      }
    };
  }

  @Override
  public void saveSettings(final SettingsTableEntity data) {
    db.d();
    db.e();
    try {
      __insertionAdapterOfSettingsTableEntity.i(data);
      app.trip.listener.B();
    } finally {
      // This is in finally, so it runs even when the insert throws.
      db.j();
    }
  }

  @Override
  public SettingsTableEntity getSettings(final String userAccountId, final String key) {
    // LIMIT 1 returns at most one row. A null userAccountId or key matches nothing under `=`,
    // which gives a null result.
    final String _sql = "SELECT  * FROM settingsTable WHERE userAccountId=? AND _key=? LIMIT 1";
    final h0_2 _statement = h0_2.l(_sql, 2);
    int _argIndex = 1;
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
    db.d();
    final Cursor _cursor = c_2.c(db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the order of SELECT * does not matter.
      final int _cursorIndexOfUserAccountId = b_2.e(_cursor, "userAccountId");
      final int _cursorIndexOfKey = b_2.e(_cursor, "_key");
      final int _cursorIndexOfValue = b_2.e(_cursor, "value");
      final int _cursorIndexOfIsJson = b_2.e(_cursor, "isJson");
      final SettingsTableEntity _result;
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
        // Any nonzero stored value reads as true: 1 or 2 give true, and only 0 gives false.
        _tmpIsJson = _tmp != 0;
        _result = new SettingsTableEntity(_tmpUserAccountId,_tmpKey,_tmpValue,_tmpIsJson);
      } else {
        // When no row matches, the result is null, and callers must handle it.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and statement are released on both the found and the not-found path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every column is a string or an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
