/*
 * Maps TripleRecord objects to rows of UploadQueueTable for DBFlow: key is stored in channelId,
 * label in messageId and extra in status. channelId and messageId together form the primary key,
 * so getPrimaryConditionClause, exists and the delete and update WHERE clauses all match on key
 * and label. extra appears only as a value column. The bind methods follow the column order of
 * allColumns and of the SQL strings below.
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

public final class UploadQueueAdapter extends ModelAdapter<TripleRecord> {
    public static final Property<String> channelId = new Property<>(TripleRecord.class, "channelId");
    public static final Property<String> messageId = new Property<>(TripleRecord.class, "messageId");
    public static final Property<String> status = new Property<>(TripleRecord.class, "status");

    /**
     * The order channelId, messageId, status must match the placeholder positions of the insert
     * query and the bind methods.
     */
    public static final IProperty[] allColumns = {channelId, messageId, status};

    public UploadQueueAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Positions shift by i. With i = 0, key is bound to 1, label to 2 and extra to 3, the three
     * placeholders of getCompiledStatementQuery.
     */
    @Override public final void bindToInsertStatement(DatabaseStatement databaseStatement, TripleRecord uploadQueue, int i) {
        databaseStatement.bindStringOrNull(1 + i, uploadQueue.key);
        databaseStatement.bindStringOrNull(2 + i, uploadQueue.label);
        databaseStatement.bindStringOrNull(3 + i, uploadQueue.extra);
    }

    /**
     * Binds five placeholders. Positions 1 to 3 are the SET values, and 4 and 5 repeat key and
     * label for the WHERE clause, so the update hits the row already keyed by the record's current
     * key and label.
     */
    @Override public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TripleRecord uploadQueue) {
        databaseStatement.bindStringOrNull(1, uploadQueue.key);
        databaseStatement.bindStringOrNull(2, uploadQueue.label);
        databaseStatement.bindStringOrNull(3, uploadQueue.extra);
        databaseStatement.bindStringOrNull(4, uploadQueue.key);
        databaseStatement.bindStringOrNull(5, uploadQueue.label);
    }

    /**
     * Fills the two delete placeholders in WHERE order: key for channelId first, then label for
     * messageId.
     */
    @Override public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TripleRecord uploadQueue) {
        int i = 1;
        databaseStatement.bindStringOrNull(i++, uploadQueue.key);
        databaseStatement.bindStringOrNull(i++, uploadQueue.label);
    }

    /**
     * The keys are backtick-quoted column names with the same field mapping as the bind methods,
     * for inserts made through ContentValues.
     */
    @Override public final void bindToInsertValues(ContentValues contentValues, TripleRecord uploadQueue) {
        contentValues.put("`channelId`", uploadQueue.key);
        contentValues.put("`messageId`", uploadQueue.label);
        contentValues.put("`status`", uploadQueue.extra);
    }

    /**
     * Counts rows whose channelId and messageId both match and reports whether any exist on the
     * caller's DatabaseWrapper.
     */
    @Override public final boolean exists(TripleRecord uploadQueue, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf().from(TripleRecord.class).where(getPrimaryConditionClause(uploadQueue)).hasData(databaseWrapper);
    }

    /**
     * Both equalities are ANDed, so a row with the same channelId but a different messageId does
     * not match.
     */
    @Override public final OperatorGroup getPrimaryConditionClause(TripleRecord uploadQueue) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(channelId.eq(uploadQueue.key));
        clause.and(messageId.eq(uploadQueue.label));
        return clause;
    }

    /**
     * Reads the row by column name. A missing or NULL column becomes null on key, label or extra.
     */
    @Override public final void loadFromCursor(FlowCursor flowCursor, TripleRecord uploadQueue) {
        uploadQueue.key = flowCursor.getStringOrDefault("channelId");
        uploadQueue.label = flowCursor.getStringOrDefault("messageId");
        uploadQueue.extra = flowCursor.getStringOrDefault("status");
    }

    @Override public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override public final Class<TripleRecord> getModelClass() {
        return TripleRecord.class;
    }

    /**
     * quoteIfNeeded makes channelId and `channelId` equivalent. Unknown names throw
     * IllegalArgumentException.
     */
    @Override public final Property getProperty(String property) {
        property = QueryBuilder.quoteIfNeeded(property);
        switch (property) {
            case "`channelId`":
                return channelId;
            case "`messageId`":
                return messageId;
            case "`status`":
                return status;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override public final TripleRecord newInstance() {
        return new TripleRecord();
    }

    /**
     * Its three placeholders are filled by bindToInsertStatement. A plain INSERT of an existing
     * channelId and messageId pair violates the primary key.
     */
    @Override public final String getCompiledStatementQuery() {
        return "INSERT INTO `UploadQueueTable`(`channelId`,`messageId`,`status`) VALUES (?,?,?)";
    }

    /**
     * IF NOT EXISTS makes repeated opens harmless. The composite key lets one channelId hold many
     * rows with different messageId values.
     */
    @Override public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `UploadQueueTable`(`channelId` TEXT, `messageId` TEXT, `status` TEXT, PRIMARY KEY(`channelId`, `messageId`))";
    }

    /**
     * The placeholder order channelId, messageId must stay aligned with bindToDeleteStatement.
     */
    @Override public final String getDeleteStatementQuery() {
        return "DELETE FROM `UploadQueueTable` WHERE `channelId`=? AND `messageId`=?";
    }

    @Override public final String getTableName() {
        return "`UploadQueueTable`";
    }

    /**
     * SET rewrites both key columns as well as status. The WHERE values come from the same key and
     * label, so only status can effectively change.
     */
    @Override public final String getUpdateStatementQuery() {
        return "UPDATE `UploadQueueTable` SET `channelId`=?,`messageId`=?,`status`=? WHERE `channelId`=? AND `messageId`=?";
    }
}
