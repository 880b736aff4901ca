/*
 * Reads and writes ChannelTypeModel objects as rows of ChannelTypeTable, whose columns are id, the
 * primary key, and name. Statement texts come from the get...Query methods, and the bind methods
 * fill their placeholders column by column in that same order. loadFromCursor fills a model from a
 * cursor row by column name. Matching for delete, update and exists uses id only, so name can
 * change without affecting which row is hit.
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

public final class ChannelTypeAdapter extends ModelAdapter<ChannelTypeModel> {
    public static final Property<String> ID = new Property<>(ChannelTypeModel.class, "id");
    public static final Property<String> NAME = new Property<>(ChannelTypeModel.class, "name");
    /**
     * Same order as the columns in the insert and update statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, NAME};

    public ChannelTypeAdapter(DatabaseDefinition databaseDefinition_) {
        super(databaseDefinition_);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement_,
            ChannelTypeModel channelTypeModel_) {
        databaseStatement_.bindStringOrNull(1, channelTypeModel_.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement_,
            ChannelTypeModel channelTypeModel_, int start_) {
        // With start_ 0, slot 1 gets id and slot 2 gets name; a larger start_ moves both along.
        databaseStatement_.bindStringOrNull(start_ + 1, channelTypeModel_.id);
        databaseStatement_.bindStringOrNull(start_ + 2, channelTypeModel_.name);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues_,
            ChannelTypeModel channelTypeModel_) {
        // A null id or name is put as a null value.
        contentValues_.put("`id`", channelTypeModel_.id);
        contentValues_.put("`name`", channelTypeModel_.name);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement_,
            ChannelTypeModel channelTypeModel_) {
        // Slots 1 and 2 are the SET values; slot 3 is the WHERE id, the same value as slot 1.
        databaseStatement_.bindStringOrNull(1, channelTypeModel_.id);
        databaseStatement_.bindStringOrNull(2, channelTypeModel_.name);
        databaseStatement_.bindStringOrNull(3, channelTypeModel_.id);
    }

    @Override
    public final boolean exists(ChannelTypeModel channelTypeModel_, DatabaseWrapper databaseWrapper_) {
        // Answers by counting rows whose id equals the model's id.
        return SQLite.selectCountOf().from(ChannelTypeModel.class)
                .where(getPrimaryConditionClause(channelTypeModel_)).hasData(databaseWrapper_);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ChannelTypeModel channelTypeModel_) {
        OperatorGroup clause = OperatorGroup.clause();
        // exists above builds its count query from this single-term clause.
        clause.and(ID.eq(channelTypeModel_.id));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor_, ChannelTypeModel channelTypeModel_) {
        // Column lookups are by name, so the cursor's column order does not matter.
        channelTypeModel_.id = flowCursor_.getStringOrDefault("id");
        channelTypeModel_.name = flowCursor_.getStringOrDefault("name");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<ChannelTypeModel> getModelClass() {
        return ChannelTypeModel.class;
    }

    @Override
    public final Property getProperty(String columnName_) {
        // For example, name and `name` both become `name` and return NAME, while link belongs to
        // no column here and throws.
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
    public final ChannelTypeModel newInstance() {
        return new ChannelTypeModel();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChannelTypeTable`(`id`,`name`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Creates the table only when absent; an existing table keeps its schema even if this text
        // changes.
        return "CREATE TABLE IF NOT EXISTS `ChannelTypeTable`(`id` TEXT, `name` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // One placeholder, filled with id by bindToDeleteStatement.
        return "DELETE FROM `ChannelTypeTable` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`ChannelTypeTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ChannelTypeTable` SET `id`=?,`name`=? WHERE `id`=?";
    }
}
