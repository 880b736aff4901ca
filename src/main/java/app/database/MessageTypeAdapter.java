/*
 * Persists ChatInfo objects in MessageTypeTable, storing chatId in the id column, which is the
 * primary key, and title in the name column. The bind methods, loadFromCursor and getProperty all
 * rely on that pairing. The positional binds follow the id, name order of the SQL texts. Row
 * identity for delete, update and exists is chatId alone.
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

public final class MessageTypeAdapter extends ModelAdapter<ChatInfo> {
    public static final Property<String> ID = new Property<>(ChatInfo.class, "id");
    public static final Property<String> NAME = new Property<>(ChatInfo.class, "name");
    /**
     * Order matches the column list of the insert statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, NAME};

    public MessageTypeAdapter(DatabaseDefinition databaseDefinition_) {
        super(databaseDefinition_);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement_,
            ChatInfo chatInfo_) {
        // chatId fills the WHERE id placeholder of the delete statement.
        databaseStatement_.bindStringOrNull(1, chatInfo_.chatId);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement_,
            ChatInfo chatInfo_, int start_) {
        // chatId goes to slot start_ + 1 and title to start_ + 2; with start_ 0 these are the two
        // ? of the insert text.
        databaseStatement_.bindStringOrNull(start_ + 1, chatInfo_.chatId);
        databaseStatement_.bindStringOrNull(start_ + 2, chatInfo_.title);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues_, ChatInfo chatInfo_) {
        // Field names differ from column names here: chatId is written as id and title as name.
        contentValues_.put("`id`", chatInfo_.chatId);
        contentValues_.put("`name`", chatInfo_.title);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement_,
            ChatInfo chatInfo_) {
        databaseStatement_.bindStringOrNull(1, chatInfo_.chatId);
        databaseStatement_.bindStringOrNull(2, chatInfo_.title);
        // The third slot is the WHERE id, bound from chatId again after the two SET values.
        databaseStatement_.bindStringOrNull(3, chatInfo_.chatId);
    }

    @Override
    public final boolean exists(ChatInfo chatInfo_, DatabaseWrapper databaseWrapper_) {
        // True only when a row with this chatId is stored; title plays no part.
        return SQLite.selectCountOf().from(ChatInfo.class).where(getPrimaryConditionClause(chatInfo_))
                .hasData(databaseWrapper_);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ChatInfo chatInfo_) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(chatInfo_.chatId));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor_, ChatInfo chatInfo_) {
        // Reverses bindToInsertValues; a missing or NULL column leaves the field null.
        chatInfo_.chatId = flowCursor_.getStringOrDefault("id");
        chatInfo_.title = flowCursor_.getStringOrDefault("name");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<ChatInfo> getModelClass() {
        return ChatInfo.class;
    }

    @Override
    public final Property getProperty(String columnName_) {
        // Quoting normalises the name first, so each of id, `id`, name and `name` resolves to a
        // property; other names throw.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName_);
        switch (quotedName) {
            case "`name`":
                return NAME;
            case "`id`":
                return ID;
            default:
                throw new IllegalArgumentException(
                        "Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final ChatInfo newInstance() {
        return new ChatInfo();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `MessageTypeTable`(`id`,`name`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is TEXT and the primary key, so the plain INSERT text hits the primary-key constraint
        // for a second row with the same non-null chatId.
        return "CREATE TABLE IF NOT EXISTS `MessageTypeTable`(`id` TEXT, `name` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `MessageTypeTable` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`MessageTypeTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Three placeholders: id and name, then id again for WHERE.
        return "UPDATE `MessageTypeTable` SET `id`=?,`name`=? WHERE `id`=?";
    }
}
