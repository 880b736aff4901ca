/*
 * Lets DBFlow store ChatMemberEntity objects in MessageTable, which has 21 columns: 17 TEXT and 4
 * INTEGER. A row is identified by accountId, chatId and messageId together. That triple forms the
 * table's primary key and drives exists, getPrimaryConditionClause and the WHERE parts of the
 * update and delete SQL. The insert, update and delete bind methods fill the positional
 * placeholders of the matching query strings, and loadFromCursor does the reverse for a result
 * row. Adding or moving a column means changing the Property list, allColumns, getProperty, every
 * bind method, loadFromCursor and all SQL strings in the same order.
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

public final class MessageAdapter extends ModelAdapter<ChatMemberEntity> {
    /**
     * Creates a new adapter for the given database definition.
     *
     * @param databaseDefinition
     */
    public MessageAdapter(DatabaseDefinition databaseDefinition) {
        // ModelAdapter keeps the definition so that this adapter works against that database.
        super(databaseDefinition);
    }

    /**
     * Each Property pairs ChatMemberEntity with one column name and lets callers build typed
     * conditions, for example accountIdColumn.eq(...) in getPrimaryConditionClause.
     */
    public final static Property<String> accountIdColumn = new Property<>(ChatMemberEntity.class, "accountId");

    public final static Property<String> chatIdColumn = new Property<>(ChatMemberEntity.class, "chatId");

    public final static Property<String> messageIdColumn = new Property<>(ChatMemberEntity.class, "messageId");

    public final static Property<String> fromColumn = new Property<>(ChatMemberEntity.class, "from");

    /**
     * Typed Long because date is an INTEGER column and is bound with bindLong;
     * forwardFromMessageId, forwardDate and editDate below follow the same pattern, and every
     * other column is a String bound with bindStringOrNull.
     */
    public final static Property<Long> dateColumn = new Property<>(ChatMemberEntity.class, "date");

    public final static Property<String> chatColumn = new Property<>(ChatMemberEntity.class, "chat");

    public final static Property<String> forwardFromColumn = new Property<>(ChatMemberEntity.class, "forwardFrom");

    public final static Property<String> forwardFromChatColumn = new Property<>(ChatMemberEntity.class, "forwardFromChat");

    public final static Property<Long> forwardFromMessageIdColumn = new Property<>(ChatMemberEntity.class, "forwardFromMessageId");

    public final static Property<String> forwardSignatureColumn = new Property<>(ChatMemberEntity.class, "forwardSignature");

    public final static Property<String> forwardSenderNameColumn = new Property<>(ChatMemberEntity.class, "forwardSenderName");

    public final static Property<Long> forwardDateColumn = new Property<>(ChatMemberEntity.class, "forwardDate");

    public final static Property<String> replyToMessageColumn = new Property<>(ChatMemberEntity.class, "replyToMessage");

    public final static Property<Long> editDateColumn = new Property<>(ChatMemberEntity.class, "editDate");

    public final static Property<String> mediaGroupIdColumn = new Property<>(ChatMemberEntity.class, "mediaGroupId");

    public final static Property<String> authorSignatureColumn = new Property<>(ChatMemberEntity.class, "authorSignature");

    public final static Property<String> textColumn = new Property<>(ChatMemberEntity.class, "text");

    public final static Property<String> voiceColumn = new Property<>(ChatMemberEntity.class, "voice");

    public final static Property<String> imageColumn = new Property<>(ChatMemberEntity.class, "image");

    public final static Property<String> typeColumn = new Property<>(ChatMemberEntity.class, "type");

    public final static Property<String> statusColumn = new Property<>(ChatMemberEntity.class, "status");

    /**
     * Listed in the same order as the INSERT column list and bindToInsertStatement, so position n
     * here is placeholder n of the insert statement.
     */
    public final static IProperty[] allColumns = {accountIdColumn, chatIdColumn, messageIdColumn, fromColumn, dateColumn, chatColumn, forwardFromColumn, forwardFromChatColumn, forwardFromMessageIdColumn, forwardSignatureColumn, forwardSenderNameColumn, forwardDateColumn, replyToMessageColumn, editDateColumn, mediaGroupIdColumn, authorSignatureColumn, textColumn, voiceColumn, imageColumn, typeColumn, statusColumn};

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks only when missing, so "status" and "`status`" both reach
        // case "`status`"; the cases are looked up by string, so their order has no effect.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`status`": {
                return statusColumn;
            }
            case "`image`": {
                return imageColumn;
            }
            case "`accountId`": {
                return accountIdColumn;
            }
            case "`voice`": {
                return voiceColumn;
            }
            case "`forwardFromChat`": {
                return forwardFromChatColumn;
            }
            case "`chat`": {
                return chatColumn;
            }
            case "`date`": {
                return dateColumn;
            }
            case "`from`": {
                return fromColumn;
            }
            case "`text`": {
                return textColumn;
            }
            case "`type`": {
                return typeColumn;
            }
            case "`forwardFromMessageId`": {
                return forwardFromMessageIdColumn;
            }
            case "`forwardSignature`": {
                return forwardSignatureColumn;
            }
            case "`authorSignature`": {
                return authorSignatureColumn;
            }
            case "`mediaGroupId`": {
                return mediaGroupIdColumn;
            }
            case "`forwardSenderName`": {
                return forwardSenderNameColumn;
            }
            case "`replyToMessage`": {
                return replyToMessageColumn;
            }
            case "`chatId`": {
                return chatIdColumn;
            }
            case "`editDate`": {
                return editDateColumn;
            }
            case "`forwardDate`": {
                return forwardDateColumn;
            }
            case "`forwardFrom`": {
                return forwardFromColumn;
            }
            case "`messageId`": {
                return messageIdColumn;
            }
            // Any name that is not one of the 21 columns, including one in a different letter
            // case, throws instead of returning null.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted to match the table name used in every SQL string below.
        return "`MessageTable`";
    }

    @Override
    public final ChatMemberEntity newInstance() {
        // DBFlow calls this to get an empty model before loadFromCursor fills its fields.
        return new ChatMemberEntity();
    }

    @Override
    public final Class<ChatMemberEntity> getModelClass() {
        return ChatMemberEntity.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ChatMemberEntity model, int start) {
        // start shifts every index so this model's values can follow parameters already bound;
        // with start 0, accountId fills placeholder 1 and status fills 21, and with start 2 they
        // move to 3 and 23.
        databaseStatement.bindStringOrNull(1 + start, model.accountId);
        databaseStatement.bindStringOrNull(2 + start, model.chatId);
        databaseStatement.bindStringOrNull(3 + start, model.messageId);
        databaseStatement.bindStringOrNull(4 + start, model.from);
        // bindLong takes a primitive long, so date is always written as a number; the other three
        // INTEGER columns are bound the same way at 9, 12 and 14.
        databaseStatement.bindLong(5 + start, model.date);
        databaseStatement.bindStringOrNull(6 + start, model.chat);
        databaseStatement.bindStringOrNull(7 + start, model.forwardFrom);
        databaseStatement.bindStringOrNull(8 + start, model.forwardFromChat);
        databaseStatement.bindLong(9 + start, model.forwardFromMessageId);
        databaseStatement.bindStringOrNull(10 + start, model.forwardSignature);
        databaseStatement.bindStringOrNull(11 + start, model.forwardSenderName);
        databaseStatement.bindLong(12 + start, model.forwardDate);
        databaseStatement.bindStringOrNull(13 + start, model.replyToMessage);
        databaseStatement.bindLong(14 + start, model.editDate);
        databaseStatement.bindStringOrNull(15 + start, model.mediaGroupId);
        databaseStatement.bindStringOrNull(16 + start, model.authorSignature);
        databaseStatement.bindStringOrNull(17 + start, model.text);
        databaseStatement.bindStringOrNull(18 + start, model.voice);
        databaseStatement.bindStringOrNull(19 + start, model.image);
        databaseStatement.bindStringOrNull(20 + start, model.type);
        databaseStatement.bindStringOrNull(21 + start, model.status);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, ChatMemberEntity model) {
        // Placeholders 1 to 21 are the SET values in column order, and 22 to 24 are the WHERE
        // values of getUpdateStatementQuery, 24 in all.
        databaseStatement.bindStringOrNull(1, model.accountId);
        databaseStatement.bindStringOrNull(2, model.chatId);
        databaseStatement.bindStringOrNull(3, model.messageId);
        databaseStatement.bindStringOrNull(4, model.from);
        databaseStatement.bindLong(5, model.date);
        databaseStatement.bindStringOrNull(6, model.chat);
        databaseStatement.bindStringOrNull(7, model.forwardFrom);
        databaseStatement.bindStringOrNull(8, model.forwardFromChat);
        databaseStatement.bindLong(9, model.forwardFromMessageId);
        databaseStatement.bindStringOrNull(10, model.forwardSignature);
        databaseStatement.bindStringOrNull(11, model.forwardSenderName);
        databaseStatement.bindLong(12, model.forwardDate);
        databaseStatement.bindStringOrNull(13, model.replyToMessage);
        databaseStatement.bindLong(14, model.editDate);
        databaseStatement.bindStringOrNull(15, model.mediaGroupId);
        databaseStatement.bindStringOrNull(16, model.authorSignature);
        databaseStatement.bindStringOrNull(17, model.text);
        databaseStatement.bindStringOrNull(18, model.voice);
        databaseStatement.bindStringOrNull(19, model.image);
        databaseStatement.bindStringOrNull(20, model.type);
        databaseStatement.bindStringOrNull(21, model.status);
        // The WHERE values come from the same model as the SET values, so the update finds the row
        // by the model's current key and writes those same key values back.
        databaseStatement.bindStringOrNull(22, model.accountId);
        databaseStatement.bindStringOrNull(23, model.chatId);
        databaseStatement.bindStringOrNull(24, model.messageId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, ChatMemberEntity model) {
        // Binds the three WHERE placeholders of getDeleteStatementQuery in the same accountId,
        // chatId, messageId order.
        databaseStatement.bindStringOrNull(1, model.accountId);
        databaseStatement.bindStringOrNull(2, model.chatId);
        databaseStatement.bindStringOrNull(3, model.messageId);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, ChatMemberEntity model) {
        // Keys are the backtick-quoted column names accepted by getProperty; ContentValues.put
        // picks the String or Long overload from each field's type.
        contentValues.put("`accountId`", model.accountId);
        contentValues.put("`chatId`", model.chatId);
        contentValues.put("`messageId`", model.messageId);
        contentValues.put("`from`", model.from);
        // The four INTEGER columns are stored through the numeric put overloads, so they keep
        // their numeric type in ContentValues.
        contentValues.put("`date`", model.date);
        contentValues.put("`chat`", model.chat);
        contentValues.put("`forwardFrom`", model.forwardFrom);
        contentValues.put("`forwardFromChat`", model.forwardFromChat);
        contentValues.put("`forwardFromMessageId`", model.forwardFromMessageId);
        contentValues.put("`forwardSignature`", model.forwardSignature);
        contentValues.put("`forwardSenderName`", model.forwardSenderName);
        contentValues.put("`forwardDate`", model.forwardDate);
        contentValues.put("`replyToMessage`", model.replyToMessage);
        contentValues.put("`editDate`", model.editDate);
        contentValues.put("`mediaGroupId`", model.mediaGroupId);
        contentValues.put("`authorSignature`", model.authorSignature);
        contentValues.put("`text`", model.text);
        contentValues.put("`voice`", model.voice);
        contentValues.put("`image`", model.image);
        contentValues.put("`type`", model.type);
        contentValues.put("`status`", model.status);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ChatMemberEntity model) {
        // Cursor columns are looked up by their unquoted names; when a column is null the cursor's
        // default is used instead of throwing.
        model.accountId = cursor.getStringOrDefault("accountId");
        model.chatId = cursor.getStringOrDefault("chatId");
        model.messageId = cursor.getStringOrDefault("messageId");
        model.from = cursor.getStringOrDefault("from");
        // getLongOrDefault is used for the four INTEGER columns, matching the bindLong calls on
        // the write side.
        model.date = cursor.getLongOrDefault("date");
        model.chat = cursor.getStringOrDefault("chat");
        model.forwardFrom = cursor.getStringOrDefault("forwardFrom");
        model.forwardFromChat = cursor.getStringOrDefault("forwardFromChat");
        model.forwardFromMessageId = cursor.getLongOrDefault("forwardFromMessageId");
        model.forwardSignature = cursor.getStringOrDefault("forwardSignature");
        model.forwardSenderName = cursor.getStringOrDefault("forwardSenderName");
        model.forwardDate = cursor.getLongOrDefault("forwardDate");
        model.replyToMessage = cursor.getStringOrDefault("replyToMessage");
        model.editDate = cursor.getLongOrDefault("editDate");
        model.mediaGroupId = cursor.getStringOrDefault("mediaGroupId");
        model.authorSignature = cursor.getStringOrDefault("authorSignature");
        model.text = cursor.getStringOrDefault("text");
        model.voice = cursor.getStringOrDefault("voice");
        model.image = cursor.getStringOrDefault("image");
        model.type = cursor.getStringOrDefault("type");
        model.status = cursor.getStringOrDefault("status");
    }

    @Override
    public final boolean exists(ChatMemberEntity model, DatabaseWrapper wrapper) {
        // Runs a count query filtered by the model's three key columns; hasData is true when a
        // matching row exists.
        return SQLite.selectCountOf().from(ChatMemberEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ChatMemberEntity model) {
        // Three equality tests joined with AND, so only the row whose accountId, chatId and
        // messageId all match is selected, the same filter used in the update and delete SQL.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(accountIdColumn.eq(model.accountId));
        clause.and(chatIdColumn.eq(model.chatId));
        clause.and(messageIdColumn.eq(model.messageId));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS turns the call into a no-op when MessageTable already exists; the
        // composite primary key rejects a second row with the same accountId, chatId and
        // messageId, so one messageId can repeat across chats or accounts.
        return "CREATE TABLE IF NOT EXISTS `MessageTable`(`accountId` TEXT, `chatId` TEXT, `messageId` TEXT, `from` TEXT, `date` INTEGER, `chat` TEXT, `forwardFrom` TEXT, `forwardFromChat` TEXT, `forwardFromMessageId` INTEGER, `forwardSignature` TEXT, `forwardSenderName` TEXT, `forwardDate` INTEGER, `replyToMessage` TEXT, `editDate` INTEGER, `mediaGroupId` TEXT, `authorSignature` TEXT, `text` TEXT, `voice` TEXT, `image` TEXT, `type` TEXT, `status` TEXT, PRIMARY KEY(`accountId`, `chatId`, `messageId`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Twenty-one placeholders, one per column, filled by bindToInsertStatement at indices 1 +
        // start to 21 + start.
        return "INSERT INTO `MessageTable`(`accountId`,`chatId`,`messageId`,`from`,`date`,`chat`,`forwardFrom`,`forwardFromChat`,`forwardFromMessageId`,`forwardSignature`,`forwardSenderName`,`forwardDate`,`replyToMessage`,`editDate`,`mediaGroupId`,`authorSignature`,`text`,`voice`,`image`,`type`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Twenty-four placeholders, 21 for SET and 3 for WHERE, filled in that order by
        // bindToUpdateStatement.
        return "UPDATE `MessageTable` SET `accountId`=?,`chatId`=?,`messageId`=?,`from`=?,`date`=?,`chat`=?,`forwardFrom`=?,`forwardFromChat`=?,`forwardFromMessageId`=?,`forwardSignature`=?,`forwardSenderName`=?,`forwardDate`=?,`replyToMessage`=?,`editDate`=?,`mediaGroupId`=?,`authorSignature`=?,`text`=?,`voice`=?,`image`=?,`type`=?,`status`=? WHERE `accountId`=? AND `chatId`=? AND `messageId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Removes at most one row, because the WHERE clause covers the full primary key.
        return "DELETE FROM `MessageTable` WHERE `accountId`=? AND `chatId`=? AND `messageId`=?";
    }
}
