/*
 * Maps MessageDraft objects to rows of MessageDraftTable for DBFlow, storing each of the eight
 * string fields in the column of the same name. The primary key is the triple accountId, chatId,
 * messageId, so at most one row exists per distinct combination of those three values.
 * getPrimaryConditionClause, exists and the delete and update statements all match on the three
 * key fields together. Every bind method and SQL string uses the column order of allColumns. The
 * update and delete bindings append the key fields in key order after any SET values.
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

public final class MessageDraftAdapter extends ModelAdapter<MessageDraft> {
    public static final Property<String> accountId = new Property<>(MessageDraft.class, "accountId");
    public static final Property<String> chatId = new Property<>(MessageDraft.class, "chatId");
    public static final Property<String> messageId = new Property<>(MessageDraft.class, "messageId");
    public static final Property<String> senderId = new Property<>(MessageDraft.class, "senderId");
    public static final Property<String> date = new Property<>(MessageDraft.class, "date");
    public static final Property<String> info = new Property<>(MessageDraft.class, "info");
    public static final Property<String> status = new Property<>(MessageDraft.class, "status");
    public static final Property<String> replayId = new Property<>(MessageDraft.class, "replayId");

    /**
     * This order, with accountId first and replayId last, must match the placeholder positions in
     * getCompiledStatementQuery, bindToInsertStatement and bindToUpdateStatement.
     */
    public static final IProperty[] allColumns = {accountId, chatId, messageId, senderId, date, info, status, replayId};

    public MessageDraftAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Positions shift by i. With i = 0, accountId goes to 1, chatId to 2 and so on up to replayId
     * at 8, one per placeholder of the insert query. Any field may be bound as NULL.
     */
    @Override public final void bindToInsertStatement(DatabaseStatement databaseStatement, MessageDraft messageDraft, int i) {
        databaseStatement.bindStringOrNull(1 + i, messageDraft.accountId);
        databaseStatement.bindStringOrNull(2 + i, messageDraft.chatId);
        databaseStatement.bindStringOrNull(3 + i, messageDraft.messageId);
        databaseStatement.bindStringOrNull(4 + i, messageDraft.senderId);
        databaseStatement.bindStringOrNull(5 + i, messageDraft.date);
        databaseStatement.bindStringOrNull(6 + i, messageDraft.info);
        databaseStatement.bindStringOrNull(7 + i, messageDraft.status);
        databaseStatement.bindStringOrNull(8 + i, messageDraft.replayId);
    }

    /**
     * Binds eleven placeholders. Positions 1 to 8 are the SET values in column order, and 9 to 11
     * repeat accountId, chatId and messageId for the WHERE clause. The row updated is therefore
     * the one matching the draft's current key values. Reordering the WHERE columns in
     * getUpdateStatementQuery requires the same change to positions 9 to 11 here.
     */
    @Override public final void bindToUpdateStatement(DatabaseStatement databaseStatement, MessageDraft messageDraft) {
        databaseStatement.bindStringOrNull(1, messageDraft.accountId);
        databaseStatement.bindStringOrNull(2, messageDraft.chatId);
        databaseStatement.bindStringOrNull(3, messageDraft.messageId);
        databaseStatement.bindStringOrNull(4, messageDraft.senderId);
        databaseStatement.bindStringOrNull(5, messageDraft.date);
        databaseStatement.bindStringOrNull(6, messageDraft.info);
        databaseStatement.bindStringOrNull(7, messageDraft.status);
        databaseStatement.bindStringOrNull(8, messageDraft.replayId);
        databaseStatement.bindStringOrNull(9, messageDraft.accountId);
        databaseStatement.bindStringOrNull(10, messageDraft.chatId);
        databaseStatement.bindStringOrNull(11, messageDraft.messageId);
    }

    /**
     * Fills the three placeholders of getDeleteStatementQuery in WHERE order. i advances 1, 2, 3,
     * so accountId comes first and messageId last.
     */
    @Override public final void bindToDeleteStatement(DatabaseStatement databaseStatement, MessageDraft messageDraft) {
        int i = 1;
        databaseStatement.bindStringOrNull(i++, messageDraft.accountId);
        databaseStatement.bindStringOrNull(i++, messageDraft.chatId);
        databaseStatement.bindStringOrNull(i++, messageDraft.messageId);
    }

    /**
     * The keys are backtick-quoted column names with the same field mapping as the bind methods,
     * for inserts made through ContentValues.
     */
    @Override public final void bindToInsertValues(ContentValues contentValues, MessageDraft messageDraft) {
        contentValues.put("`accountId`", messageDraft.accountId);
        contentValues.put("`chatId`", messageDraft.chatId);
        contentValues.put("`messageId`", messageDraft.messageId);
        contentValues.put("`senderId`", messageDraft.senderId);
        contentValues.put("`date`", messageDraft.date);
        contentValues.put("`info`", messageDraft.info);
        contentValues.put("`status`", messageDraft.status);
        contentValues.put("`replayId`", messageDraft.replayId);
    }

    /**
     * Counts rows matching all three key fields and reports whether any exist on the caller's
     * DatabaseWrapper.
     */
    @Override public final boolean exists(MessageDraft messageDraft, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf().from(MessageDraft.class).where(getPrimaryConditionClause(messageDraft)).hasData(databaseWrapper);
    }

    /**
     * The three equalities are ANDed. A row with matching accountId and chatId but a different
     * messageId does not match.
     */
    @Override public final OperatorGroup getPrimaryConditionClause(MessageDraft messageDraft) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(accountId.eq(messageDraft.accountId));
        clause.and(chatId.eq(messageDraft.chatId));
        clause.and(messageId.eq(messageDraft.messageId));
        return clause;
    }

    /**
     * Copies the cursor row by column name. A missing or NULL column becomes null on the
     * corresponding field.
     */
    @Override public final void loadFromCursor(FlowCursor flowCursor, MessageDraft messageDraft) {
        messageDraft.accountId = flowCursor.getStringOrDefault("accountId");
        messageDraft.chatId = flowCursor.getStringOrDefault("chatId");
        messageDraft.messageId = flowCursor.getStringOrDefault("messageId");
        messageDraft.senderId = flowCursor.getStringOrDefault("senderId");
        messageDraft.date = flowCursor.getStringOrDefault("date");
        messageDraft.info = flowCursor.getStringOrDefault("info");
        messageDraft.status = flowCursor.getStringOrDefault("status");
        messageDraft.replayId = flowCursor.getStringOrDefault("replayId");
    }

    @Override public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override public final Class<MessageDraft> getModelClass() {
        return MessageDraft.class;
    }

    /**
     * quoteIfNeeded makes status and `status` equivalent. Any name outside the eight columns
     * throws IllegalArgumentException.
     */
    @Override public final Property getProperty(String property) {
        property = QueryBuilder.quoteIfNeeded(property);
        switch (property) {
            case "`accountId`":
                return accountId;
            case "`chatId`":
                return chatId;
            case "`messageId`":
                return messageId;
            case "`senderId`":
                return senderId;
            case "`date`":
                return date;
            case "`info`":
                return info;
            case "`status`":
                return status;
            case "`replayId`":
                return replayId;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override public final MessageDraft newInstance() {
        return new MessageDraft();
    }

    /**
     * Its eight placeholders are filled by bindToInsertStatement in allColumns order. As a plain
     * INSERT, a repeated key triple violates the primary key instead of replacing the row.
     */
    @Override public final String getCompiledStatementQuery() {
        return "INSERT INTO `MessageDraftTable`(`accountId`,`chatId`,`messageId`,`senderId`,`date`,`info`,`status`,`replayId`) VALUES (?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS allows this on every open. The composite key lets one chatId hold many rows,
     * as long as accountId or messageId differs.
     */
    @Override public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `MessageDraftTable`(`accountId` TEXT, `chatId` TEXT, `messageId` TEXT, `senderId` TEXT, `date` TEXT, `info` TEXT, `status` TEXT, `replayId` TEXT, PRIMARY KEY(`accountId`, `chatId`, `messageId`))";
    }

    /**
     * The placeholder order accountId, chatId, messageId must stay aligned with
     * bindToDeleteStatement.
     */
    @Override public final String getDeleteStatementQuery() {
        return "DELETE FROM `MessageDraftTable` WHERE `accountId`=? AND `chatId`=? AND `messageId`=?";
    }

    @Override public final String getTableName() {
        return "`MessageDraftTable`";
    }

    /**
     * SET rewrites the key columns too, but the WHERE values come from the same fields, so the key
     * of the matched row is left unchanged.
     */
    @Override public final String getUpdateStatementQuery() {
        return "UPDATE `MessageDraftTable` SET `accountId`=?,`chatId`=?,`messageId`=?,`senderId`=?,`date`=?,`info`=?,`status`=?,`replayId`=? WHERE `accountId`=? AND `chatId`=? AND `messageId`=?";
    }
}
