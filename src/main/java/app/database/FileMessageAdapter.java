/*
 * Maps StateRecord objects to rows of the SQLite table FileMessageTable through DBFlow's
 * ModelAdapter contract. The fields title, body, tag, source and timestamp fill the columns
 * chatId, messageId, fileName, absolutePath and localTimestamp, in that order. allColumns, the
 * insert query and every bind method use this same order. chatId is the only primary-key column,
 * so getPrimaryConditionClause, exists and the WHERE clauses of the delete and update statements
 * all match on title. DBFlow prepares statements from the query getters and fills their
 * placeholders with the matching bind method.
 */
package app.database;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class FileMessageAdapter extends ModelAdapter<StateRecord> {
    /**
     * Each Property pairs the model class with an unquoted column name, and getProperty hands back
     * these same instances when a caller looks a column up by name.
     */
    public static final Property<String> chatId = new Property<>(StateRecord.class, "chatId");
    public static final Property<String> messageId = new Property<>(StateRecord.class, "messageId");
    public static final Property<String> fileName = new Property<>(StateRecord.class, "fileName");
    public static final Property<String> absolutePath = new Property<>(StateRecord.class, "absolutePath");
    public static final Property<Long> localTimestamp = new Property<>(StateRecord.class, "localTimestamp");

    /**
     * Keep the order chatId, messageId, fileName, absolutePath, localTimestamp, because it must
     * line up with the placeholder positions in getCompiledStatementQuery and the bind methods.
     */
    public static final IProperty[] allColumns = {chatId, messageId, fileName, absolutePath, localTimestamp};

    public FileMessageAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Fills the one placeholder of getDeleteStatementQuery with title, so the row deleted is the
     * one whose chatId equals title.
     */
    @Override public final void bindToDeleteStatement(DatabaseStatement databaseStatement, StateRecord fileMessage) {
        int i = 1;
        databaseStatement.bindStringOrNull(i++, fileMessage.title);
    }

    /**
     * Positions shift by i. With i = 0, title goes to 1 and timestamp to 5, which matches the five
     * placeholders of getCompiledStatementQuery in order. timestamp is bound as a long, and the
     * four strings may be bound as NULL.
     */
    @Override public final void bindToInsertStatement(DatabaseStatement databaseStatement, StateRecord fileMessage, int i) {
        databaseStatement.bindStringOrNull(1 + i, fileMessage.title);
        databaseStatement.bindStringOrNull(2 + i, fileMessage.body);
        databaseStatement.bindStringOrNull(3 + i, fileMessage.tag);
        databaseStatement.bindStringOrNull(4 + i, fileMessage.source);
        databaseStatement.bindLong(5 + i, fileMessage.timestamp);
    }

    /**
     * Binds six placeholders. Positions 1 to 5 take the new column values, and 6 repeats title for
     * the WHERE clause. The row updated is therefore the one whose chatId already equals the
     * current title.
     */
    @Override public final void bindToUpdateStatement(DatabaseStatement databaseStatement, StateRecord fileMessage) {
        databaseStatement.bindStringOrNull(1, fileMessage.title);
        databaseStatement.bindStringOrNull(2, fileMessage.body);
        databaseStatement.bindStringOrNull(3, fileMessage.tag);
        databaseStatement.bindStringOrNull(4, fileMessage.source);
        databaseStatement.bindLong(5, fileMessage.timestamp);
        databaseStatement.bindStringOrNull(6, fileMessage.title);
    }

    /**
     * The keys are backtick-quoted column names carrying the same field-to-column mapping as the
     * bind methods. They serve inserts made through ContentValues rather than the compiled
     * statement.
     */
    @Override public final void bindToInsertValues(ContentValues contentValues, StateRecord fileMessage) {
        contentValues.put("`chatId`", fileMessage.title);
        contentValues.put("`messageId`", fileMessage.body);
        contentValues.put("`fileName`", fileMessage.tag);
        contentValues.put("`absolutePath`", fileMessage.source);
        contentValues.put("`localTimestamp`", fileMessage.timestamp);
    }

    /**
     * Counts rows of the table that satisfy the primary-key clause on the caller's DatabaseWrapper
     * and reports whether any matched.
     */
    @Override public final boolean exists(StateRecord fileMessage, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf().from(StateRecord.class).where(getPrimaryConditionClause(fileMessage)).hasData(databaseWrapper);
    }

    /**
     * Because chatId is the only key column, this single equality on title can match at most one
     * row.
     */
    @Override public final OperatorGroup getPrimaryConditionClause(StateRecord fileMessage) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(chatId.eq(fileMessage.title));
        return clause;
    }

    /**
     * Reads the current cursor row by column name. A missing or NULL string column comes back as
     * null, and a missing or NULL localTimestamp comes back as 0.
     */
    @Override public final void loadFromCursor(FlowCursor flowCursor, StateRecord fileMessage) {
        fileMessage.title = flowCursor.getStringOrDefault("chatId");
        fileMessage.body = flowCursor.getStringOrDefault("messageId");
        fileMessage.tag = flowCursor.getStringOrDefault("fileName");
        fileMessage.source = flowCursor.getStringOrDefault("absolutePath");
        fileMessage.timestamp = flowCursor.getLongOrDefault("localTimestamp");
    }

    @Override public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override public final Class<StateRecord> getModelClass() {
        return StateRecord.class;
    }

    /**
     * quoteIfNeeded puts backticks around a bare name, so both fileName and `fileName` reach the
     * same case. Any other name, including a column of another table, throws
     * IllegalArgumentException.
     */
    @Override public final Property getProperty(String property) {
        property = QueryBuilder.quoteIfNeeded(property);
        switch (property) {
            case "`chatId`":
                return chatId;
            case "`messageId`":
                return messageId;
            case "`fileName`":
                return fileName;
            case "`absolutePath`":
                return absolutePath;
            case "`localTimestamp`":
                return localTimestamp;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override public final StateRecord newInstance() {
        return new StateRecord();
    }

    /**
     * The five placeholders follow the allColumns order and are filled by bindToInsertStatement.
     * This is a plain INSERT, so a second record with an existing chatId violates the primary key
     * instead of replacing the row.
     */
    @Override public final String getCompiledStatementQuery() {
        return "INSERT INTO `FileMessageTable`(`chatId`,`messageId`,`fileName`,`absolutePath`,`localTimestamp`) VALUES (?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS lets this run on every open without error. chatId TEXT is the sole primary
     * key, so each chatId value names at most one row.
     */
    @Override public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `FileMessageTable`(`chatId` TEXT, `messageId` TEXT, `fileName` TEXT, `absolutePath` TEXT, `localTimestamp` INTEGER, PRIMARY KEY(`chatId`))";
    }

    /**
     * Its one placeholder is bound to title by bindToDeleteStatement.
     */
    @Override public final String getDeleteStatementQuery() {
        return "DELETE FROM `FileMessageTable` WHERE `chatId`=?";
    }

    @Override public final String getTableName() {
        return "`FileMessageTable`";
    }

    /**
     * SET rewrites all five columns, chatId included. The trailing WHERE placeholder is bound to
     * the same title, so a row's key never changes through this statement.
     */
    @Override public final String getUpdateStatementQuery() {
        return "UPDATE `FileMessageTable` SET `chatId`=?,`messageId`=?,`fileName`=?,`absolutePath`=?,`localTimestamp`=? WHERE `chatId`=?";
    }
}
