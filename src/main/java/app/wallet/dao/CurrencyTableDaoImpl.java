package app.wallet.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import co.garriren.city.wallet.data.entity.tables.CurrencyTableEntity;

import java.util.Collections;
import java.util.List;

import room.coroutines.h0_2;
import room.coroutines.j0_2;
import room.coroutines.p_2;

import n1.b_2;
import n1.c_2;

import app.db.sqlite.f_2;

/**
 * Room-style DAO for currencyTable. Each instance builds its insert and delete statements once and
 * reuses them.
 */
public final class CurrencyTableDaoImpl implements CurrencyDao {
  public final RoomDatabase db;

  public final p_2<CurrencyTableEntity> __insertionAdapterOfCurrencyTableEntity;

  public final j0_2 __preparedStmtOfClearCurrencies;

  public CurrencyTableDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfCurrencyTableEntity = new p_2<CurrencyTableEntity>(__db) {
      @Override
      public String d() {
        // With INSERT OR REPLACE, saving a row whose key matches a stored row overwrites that row
        // and does not fail.
        return "INSERT OR REPLACE INTO `currencyTable` (`userAccountId`,`iso`,`symbol`,`decimalPoints`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(final f_2 statement,
          final CurrencyTableEntity entity) {
        // Placeholders 1 to 4 follow the column order of the INSERT list. A null field is bound as
        // SQL NULL, so it never reaches bindString.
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
        // decimalPoints is a boxed Integer. Null is stored as NULL, and any other value is widened
        // to long for bindLong.
        if (entity.getDecimalPoints() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDecimalPoints());
        }
      }
    };
    this.__preparedStmtOfClearCurrencies = new j0_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM currencyTable";
        return _query;
      }
    };
  }

  @Override
  public void saveCurrency(final CurrencyTableEntity data) {
    db.d();
    db.e();
    try {
      __insertionAdapterOfCurrencyTableEntity.i(data);
      app.trip.listener.B();
    } finally {
      // This is in finally, so it runs even when the insert throws.
      db.j();
    }
  }

  @Override
  public void clearCurrencies() {
    db.d();
    // The statement is taken before the try and handed back in finally after db.j(), so it is
    // returned even if the delete throws.
    final f_2 _stmt = __preparedStmtOfClearCurrencies.a();
    db.e();
    try {
      // There is no WHERE clause, so this removes the rows of every account.
      _stmt.executeUpdateDelete();
      app.trip.listener.B();
    } finally {
      db.j();
      __preparedStmtOfClearCurrencies.f(_stmt);
    }
  }

  @Override
  public CurrencyTableEntity getCurrency(final String accountId, final String iso) {
    // LIMIT 1 means at most one row is read. When nothing matches, the method returns null.
    final String _sql = "SELECT  * FROM currencyTable WHERE userAccountId=? AND iso=? LIMIT 1";
    final h0_2 _statement = h0_2.l(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL. In SQL, `= NULL` matches no row, so a null accountId or
    // iso always gives a null result.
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
    db.d();
    final Cursor _cursor = c_2.c(db, _statement, false, null);
    try {
      // Column indexes are looked up by name because SELECT * does not fix the column order here.
      final int _cursorIndexOfUserAccountId = b_2.e(_cursor, "userAccountId");
      final int _cursorIndexOfIso = b_2.e(_cursor, "iso");
      final int _cursorIndexOfSymbol = b_2.e(_cursor, "symbol");
      final int _cursorIndexOfDecimalPoints = b_2.e(_cursor, "decimalPoints");
      final CurrencyTableEntity _result;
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
          // A stored NULL stays null, and the number otherwise read back becomes an Integer.
          _tmpDecimalPoints = _cursor.getInt(_cursorIndexOfDecimalPoints);
        }
        _result = new CurrencyTableEntity(_tmpUserAccountId,_tmpIso,_tmpSymbol,_tmpDecimalPoints);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and statement are both released on every path, whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every column maps to String or Integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
