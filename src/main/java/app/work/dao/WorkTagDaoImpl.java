/*
 * Stores and reads the tags attached to work specs in a Room database. Inserts go through an
 * InsertionAdapter inside a transaction, and reads bind a pooled query and copy the cursor's first
 * column into a list.
 */
package app.work.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import dbutil.DbUtil;
import room.InsertionAdapter;
import room.PooledQuery;
import app.db.sqlite.SupportSQLiteStatement;

public final class WorkTagDaoImpl implements WorkTagDao {
  public final RoomDatabase database;

  public final InsertionAdapter<WorkTag> insertionAdapter;

  public WorkTagDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new InsertionAdapter<WorkTag>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that would break a uniqueness or key constraint instead of failing
        // the insert.
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          WorkTag entity) {
        // Bind positions 1 and 2 follow the column order in the INSERT; a null field is bound as
        // SQL NULL.
        if (entity.tag == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.tag);
        }
        if (entity.workSpecId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.workSpecId);
        }
      }
    };
  }

  @Override
  public void insert(final WorkTag workTag) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(workTag);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // the finally block ends the transaction without success, and the write is rolled back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<String> getTagsForWorkSpecId(final String workSpecId) {
    // DISTINCT collapses repeated tag rows for the same id into one entry.
    final String _sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
    final PooledQuery _statement = PooledQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Since "=" never matches NULL in SQL, this yields an empty list.
    if (workSpecId == null) {
      _statement.bindNull(_argIndex);
    }
    else {
      _statement.bindString(_argIndex, workSpecId);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(this.database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
