/*
 * Room data access for currencyTable rows, each holding an account id, an ISO code, a symbol and a
 * nullable decimal-point count. Writes go through an INSERT OR REPLACE adapter and a shared DELETE
 * statement, each run in its own transaction. The read binds account and ISO code, maps at most
 * one row into a CurrencyTableEntity, and returns null when nothing matches.
 */
package app.wallet.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import co.garriren.city.wallet.data.entity.tables.CurrencyTableEntity;

import java.util.Collections;
import java.util.List;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CurrencyTableDaoImpl implements CurrencyDao {
  public final RoomDatabase db;

  /**
   * INSERT OR REPLACE means a row that clashes with an existing row's unique key replaces it
   * instead of failing.
   */
  public final EntityInsertionAdapter<CurrencyTableEntity> __insertionAdapterOfCurrencyTableEntity;

  public final SharedSQLiteStatement __preparedStmtOfClearCurrencies;

  public CurrencyTableDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfCurrencyTableEntity = new EntityInsertionAdapter<CurrencyTableEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `currencyTable` (`userAccountId`,`iso`,`symbol`,`decimalPoints`) VALUES (?,?,?,?)";
      }

      // Bind positions 1 to 4 follow the column order in the INSERT text. Null fields become SQL
      // NULL, and the Integer decimal count is bound as a long.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final CurrencyTableEntity entity) {
        if (entity.getUserAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserAccountId());
        }
        if (entity.getIso() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getIso());
        }
        if (entity.getSymbol() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSymbol());
        }
        if (entity.getDecimalPoints() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDecimalPoints());
        }
      }
    };
    // One compiled DELETE is kept and lent out through acquire and release, so repeated clears
    // reuse it.
    this.__preparedStmtOfClearCurrencies = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM currencyTable";
        return _query;
      }
    };
  }

  @Override
  public void saveCurrency(final CurrencyTableEntity data) {
    // The check runs before a blocking transaction is opened on the current thread.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfCurrencyTableEntity.insert(data);
      // Without this mark, endTransaction rolls the insert back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clearCurrencies() {
    db.assertNotSuspendingTransaction();
    // The statement is taken before the try and handed back in finally after endTransaction(), so it is
    // returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCurrencies.acquire();
    db.beginTransaction();
    try {
      // Removes every row of every account, not only one user's currencies.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClearCurrencies.release(_stmt);
    }
  }

  @Override
  public CurrencyTableEntity getCurrency(final String accountId, final String iso) {
    final String _sql = "SELECT  * FROM currencyTable WHERE userAccountId=? AND iso=? LIMIT 1";
    // Takes a pooled query object with two argument slots; it is returned to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null account id binds NULL, and in SQL "userAccountId = NULL" never matches, so the method
    // then returns null.
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    _argIndex = 2;
    if (iso == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iso);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Throws if the result set lacks the column, instead of returning -1.
      final int _cursorIndexOfUserAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccountId");
      final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
      final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
      final int _cursorIndexOfDecimalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "decimalPoints");
      final CurrencyTableEntity _result;
      // An empty result leaves moveToFirst false, giving null. Because of LIMIT 1, at most one row
      // is ever mapped.
      if (_cursor.moveToFirst()) {
        final String _tmpUserAccountId;
        if (_cursor.isNull(_cursorIndexOfUserAccountId)) {
          _tmpUserAccountId = null;
        } else {
          _tmpUserAccountId = _cursor.getString(_cursorIndexOfUserAccountId);
        }
        final String _tmpIso;
        if (_cursor.isNull(_cursorIndexOfIso)) {
          _tmpIso = null;
        } else {
          _tmpIso = _cursor.getString(_cursorIndexOfIso);
        }
        final String _tmpSymbol;
        if (_cursor.isNull(_cursorIndexOfSymbol)) {
          _tmpSymbol = null;
        } else {
          _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
        }
        final Integer _tmpDecimalPoints;
        if (_cursor.isNull(_cursorIndexOfDecimalPoints)) {
          _tmpDecimalPoints = null;
        } else {
          // A stored count such as 2 comes back as Integer 2, and a NULL stays null rather than
          // becoming 0.
          _tmpDecimalPoints = _cursor.getInt(_cursorIndexOfDecimalPoints);
        }
        _result = new CurrencyTableEntity(_tmpUserAccountId,_tmpIso,_tmpSymbol,_tmpDecimalPoints);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both close even when mapping throws, so neither the cursor nor the pooled query is held.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column is a plain string or integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
