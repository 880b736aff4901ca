/*
 * Maps SyncChat objects to and from `SyncChatTable` for DBFlow, storing one value string per
 * channelId, which is the primary key. Columns appear in the order channelId, value in every SQL
 * string, bind method and allProperties, and parameter indices rely on it. Writes go through
 * prepared statements or ContentValues, and reads go through loadFromCursor by column name.
 * Update, delete and exists locate the row by channelId alone.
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

public final class SyncChatAdapter extends ModelAdapter<SyncChat> {
    public static final Property<String> channelId = new Property<>(SyncChat.class, "channelId");

    public static final Property<String> value = new Property<>(SyncChat.class, "value");

    public static final IProperty[] allProperties = {channelId, value};

    public SyncChatAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, SyncChat syncChat, int start) {
        // With start 0, channelId binds to parameter 1 and value to 2.
        databaseStatement.bindStringOrNull(1 + start, syncChat.channelId);
        databaseStatement.bindStringOrNull(2 + start, syncChat.value);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, SyncChat syncChat) {
        databaseStatement.bindStringOrNull(1, syncChat.channelId);
        databaseStatement.bindStringOrNull(2, syncChat.value);
        databaseStatement.bindStringOrNull(3, syncChat.channelId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, SyncChat syncChat) {
        databaseStatement.bindStringOrNull(1, syncChat.channelId);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, SyncChat syncChat) {
        contentValues.put("`channelId`", syncChat.channelId);
        contentValues.put("`value`", syncChat.value);
    }

    @Override
    public final boolean exists(SyncChat syncChat, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf()
                .from(SyncChat.class).where(getPrimaryConditionClause(syncChat)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SyncChat syncChat) {
        final OperatorGroup clause = OperatorGroup.clause();
        clause.and(channelId.eq(syncChat.channelId));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SyncChat syncChat) {
        // Absent or NULL columns read as null, and lookup by name makes column order irrelevant.
        syncChat.channelId = cursor.getStringOrDefault("channelId");
        syncChat.value = cursor.getStringOrDefault("value");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final Class<SyncChat> getModelClass() {
        return SyncChat.class;
    }

    @Override
    public final String getTableName() {
        return "`SyncChatTable`";
    }

    @Override
    public final String getCreationQuery() {
        // channelId is the primary key, so the table keeps one value per channel and inserting a
        // second row for the same channel fails.
        return "CREATE TABLE IF NOT EXISTS `SyncChatTable`(`channelId` TEXT, `value` TEXT, PRIMARY KEY(`channelId`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SyncChatTable`(`channelId`,`value`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SyncChatTable` SET `channelId`=?,`value`=? WHERE `channelId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SyncChatTable` WHERE `channelId`=?";
    }

    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`channelId`": {
                return channelId;
            }
            case "`value`": {
                return value;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final SyncChat newInstance() {
        return new SyncChat();
    }
}
