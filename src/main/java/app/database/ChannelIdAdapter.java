/*
 * Moves ChannelIdModel objects in and out of ChannelIdTable, a two-column table keyed by id. The
 * SQL strings define the statements, and the bind methods fill their placeholders in the order id,
 * link. loadFromCursor reads the same two columns back by name. The id value alone selects the row
 * for delete, update and the exists check, and it is bound from whatever id the model holds at
 * call time.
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

public final class ChannelIdAdapter extends ModelAdapter<ChannelIdModel> {
    public static final Property<String> ID = new Property<>(ChannelIdModel.class, "id");
    public static final Property<String> LINK = new Property<>(ChannelIdModel.class, "link");
    /**
     * Listed in table column order, id first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, LINK};

    public ChannelIdAdapter(DatabaseDefinition databaseDefinition_) {
        super(databaseDefinition_);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement_,
            ChannelIdModel channelIdModel_) {
        // Fills the one placeholder of the delete statement with the key.
        databaseStatement_.bindStringOrNull(1, channelIdModel_.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement_,
            ChannelIdModel channelIdModel_, int start_) {
        // start_ shifts both slots; with start_ 0, id goes to slot 1 and link to slot 2, matching
        // the two ? of the insert text.
        databaseStatement_.bindStringOrNull(start_ + 1, channelIdModel_.id);
        databaseStatement_.bindStringOrNull(start_ + 2, channelIdModel_.link);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues_,
            ChannelIdModel channelIdModel_) {
        // Backquoted keys match how the table's columns are written in the creation SQL.
        contentValues_.put("`id`", channelIdModel_.id);
        contentValues_.put("`link`", channelIdModel_.link);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement_,
            ChannelIdModel channelIdModel_) {
        // Slot 3 repeats id for the WHERE clause after the two SET values.
        databaseStatement_.bindStringOrNull(1, channelIdModel_.id);
        databaseStatement_.bindStringOrNull(2, channelIdModel_.link);
        databaseStatement_.bindStringOrNull(3, channelIdModel_.id);
    }

    @Override
    public final boolean exists(ChannelIdModel channelIdModel_, DatabaseWrapper databaseWrapper_) {
        // A row exists when any row shares this model's id; link is not compared.
        return SQLite.selectCountOf().from(ChannelIdModel.class)
                .where(getPrimaryConditionClause(channelIdModel_)).hasData(databaseWrapper_);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ChannelIdModel channelIdModel_) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(channelIdModel_.id));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor_, ChannelIdModel channelIdModel_) {
        // Either field is left null when its cursor column is missing or NULL.
        channelIdModel_.id = flowCursor_.getStringOrDefault("id");
        channelIdModel_.link = flowCursor_.getStringOrDefault("link");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<ChannelIdModel> getModelClass() {
        return ChannelIdModel.class;
    }

    @Override
    public final Property getProperty(String columnName_) {
        // Both id and `id` reach the same case after quoting; anything else throws
        // IllegalArgumentException.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName_);
        switch (quotedName) {
            case "`link`":
                return LINK;
            case "`id`":
                return ID;
            default:
                throw new IllegalArgumentException(
                        "Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final ChannelIdModel newInstance() {
        return new ChannelIdModel();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChannelIdTable`(`id`,`link`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is TEXT and the primary key, so no two rows may hold the same non-null id.
        return "CREATE TABLE IF NOT EXISTS `ChannelIdTable`(`id` TEXT, `link` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChannelIdTable` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`ChannelIdTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Rewrites id to the same value it is matched on, and replaces link.
        return "UPDATE `ChannelIdTable` SET `id`=?,`link`=? WHERE `id`=?";
    }
}
