/*
 * Maps UnseenMessage objects to and from `UnseenMessageTable` for DBFlow, where each row is just a
 * (channelId, messageId) pair and both columns form the primary key. Because the key covers every
 * column, a row is identified entirely by its content. Update, delete, exists and
 * getPrimaryConditionClause all match on both fields. The SQL strings, bind methods and
 * allProperties keep the order channelId, messageId, which the parameter indices depend on.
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

public final class UnseenMessageAdapter extends ModelAdapter<UnseenMessage> {
    public static final Property<String> channelId = new Property<>(UnseenMessage.class, "channelId");

    public static final Property<String> messageId = new Property<>(UnseenMessage.class, "messageId");

    public static final IProperty[] allProperties = {channelId, messageId};

    public UnseenMessageAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, UnseenMessage unseenMessage, int start) {
        databaseStatement.bindStringOrNull(1 + start, unseenMessage.channelId);
        databaseStatement.bindStringOrNull(2 + start, unseenMessage.messageId);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, UnseenMessage unseenMessage) {
        databaseStatement.bindStringOrNull(1, unseenMessage.channelId);
        databaseStatement.bindStringOrNull(2, unseenMessage.messageId);
        databaseStatement.bindStringOrNull(3, unseenMessage.channelId);
        databaseStatement.bindStringOrNull(4, unseenMessage.messageId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, UnseenMessage unseenMessage) {
        databaseStatement.bindStringOrNull(1, unseenMessage.channelId);
        databaseStatement.bindStringOrNull(2, unseenMessage.messageId);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, UnseenMessage unseenMessage) {
        contentValues.put("`channelId`", unseenMessage.channelId);
        contentValues.put("`messageId`", unseenMessage.messageId);
    }

    @Override
    public final boolean exists(UnseenMessage unseenMessage, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf()
                .from(UnseenMessage.class).where(getPrimaryConditionClause(unseenMessage)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(UnseenMessage unseenMessage) {
        final OperatorGroup clause = OperatorGroup.clause();
        clause.and(channelId.eq(unseenMessage.channelId));
        clause.and(messageId.eq(unseenMessage.messageId));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, UnseenMessage unseenMessage) {
        // Reads by column name; absent or NULL columns become null.
        unseenMessage.channelId = cursor.getStringOrDefault("channelId");
        unseenMessage.messageId = cursor.getStringOrDefault("messageId");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final Class<UnseenMessage> getModelClass() {
        return UnseenMessage.class;
    }

    @Override
    public final String getTableName() {
        return "`UnseenMessageTable`";
    }

    @Override
    public final String getCreationQuery() {
        // The composite key allows many messages per channel, such as (c1, m1) and (c1, m2), but
        // inserting (c1, m1) twice fails.
        return "CREATE TABLE IF NOT EXISTS `UnseenMessageTable`(`channelId` TEXT, `messageId` TEXT, PRIMARY KEY(`channelId`, `messageId`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `UnseenMessageTable`(`channelId`,`messageId`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `UnseenMessageTable` SET `channelId`=?,`messageId`=? WHERE `channelId`=? AND `messageId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `UnseenMessageTable` WHERE `channelId`=? AND `messageId`=?";
    }

    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`channelId`": {
                return channelId;
            }
            case "`messageId`": {
                return messageId;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final UnseenMessage newInstance() {
        return new UnseenMessage();
    }
}
