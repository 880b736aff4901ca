package app.db.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

/**
 * Handle to one database; being Closeable, it can be released with try-with-resources.
 */
public interface SupportSQLiteDatabase extends Closeable {

    /**
     * Compiles the given SQL into a bindable and executable statement.
     *
     * @param sql The raw query to compile.
     * @return A bindable and executable statement.
     */
    SupportSQLiteStatement compileStatement(String sql);

    /**
     * Begins a transaction.
     */
    void beginTransaction();

    /**
     * Marks the current transaction as successful.
     */
    void setTransactionSuccessful();

    /**
     * Ends the current transaction.
     */
    void endTransaction();

    /**
     * Executes the given <var>sql</var>.
     *
     * @param sql the SQL string to be executed.
     * @throws SQLException If the SQL string is invalid for some reason
     */
    void execSQL(String sql) throws SQLException;

    /**
     * Executes the given <var>sql</var> with the given bind arguments.
     *
     * @param sql      the SQL string to be executed.
     * @param bindArgs the arguments to bind.
     * @throws SQLException If the SQL string is invalid for some reason
     */
    void executeSql(String sql, Object[] bindArgs) throws SQLException;

    boolean isDbLockedByCurrentThread();

    /**
     * Runs the SQL and arguments held by the query object; the caller must close the returned
     * Cursor.
     */
    Cursor query(SupportSQLiteQuery query);

    /**
     * Same as the single-argument query, but the signal can cancel it while it runs.
     */
    Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal);

    void releaseLock();

    Cursor rawQuery(String sql);

    boolean inTransaction();

    boolean isOpen();

    String getPath();

    /**
     * One pair of strings for each attached database.
     */
    List<Pair<String, String>> getAttachedDbs();
}
