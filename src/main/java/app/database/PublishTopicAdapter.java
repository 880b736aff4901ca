/*
 * Maps PublishTopicModel objects onto PublishTopicTable, which has four text columns keyed by
 * topic. The statement texts fix the column order as topic, where, when, extra, and each bind
 * method fills placeholders in that order. bindToInsertValues and loadFromCursor address the same
 * columns by name. Two of the column names are SQL keywords, so every place that writes them as
 * SQL keeps the backquotes. Delete, update and exists locate a row by topic alone.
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

public final class PublishTopicAdapter extends ModelAdapter<PublishTopicModel> {
    public static final Property<String> TOPIC = new Property<>(PublishTopicModel.class, "topic");
    public static final Property<String> WHERE = new Property<>(PublishTopicModel.class, "where");
    public static final Property<String> WHEN = new Property<>(PublishTopicModel.class, "when");
    public static final Property<String> EXTRA = new Property<>(PublishTopicModel.class, "extra");
    /**
     * Kept in the same order as the columns of the insert and update texts.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{TOPIC, WHERE, WHEN, EXTRA};

    public PublishTopicAdapter(DatabaseDefinition databaseDefinition_) {
        super(databaseDefinition_);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement_,
            PublishTopicModel publishTopicModel_) {
        // topic alone fills the delete statement's single placeholder.
        databaseStatement_.bindStringOrNull(1, publishTopicModel_.topic);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement_,
            PublishTopicModel publishTopicModel_, int start_) {
        // For example, with start_ 0, topic, where, when and extra land in slots 1, 2, 3 and 4.
        databaseStatement_.bindStringOrNull(start_ + 1, publishTopicModel_.topic);
        databaseStatement_.bindStringOrNull(start_ + 2, publishTopicModel_.where);
        databaseStatement_.bindStringOrNull(start_ + 3, publishTopicModel_.when);
        databaseStatement_.bindStringOrNull(start_ + 4, publishTopicModel_.extra);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues_,
            PublishTopicModel publishTopicModel_) {
        contentValues_.put("`topic`", publishTopicModel_.topic);
        // The backquotes here are needed, since where and when are SQL keywords.
        contentValues_.put("`where`", publishTopicModel_.where);
        contentValues_.put("`when`", publishTopicModel_.when);
        contentValues_.put("`extra`", publishTopicModel_.extra);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement_,
            PublishTopicModel publishTopicModel_) {
        // Slots 1 to 4 set every column, and slot 5 repeats topic for the WHERE match.
        databaseStatement_.bindStringOrNull(1, publishTopicModel_.topic);
        databaseStatement_.bindStringOrNull(2, publishTopicModel_.where);
        databaseStatement_.bindStringOrNull(3, publishTopicModel_.when);
        databaseStatement_.bindStringOrNull(4, publishTopicModel_.extra);
        databaseStatement_.bindStringOrNull(5, publishTopicModel_.topic);
    }

    @Override
    public final boolean exists(PublishTopicModel publishTopicModel_, DatabaseWrapper databaseWrapper_) {
        // Counts rows with this topic; the other three fields are not compared.
        return SQLite.selectCountOf().from(PublishTopicModel.class)
                .where(getPrimaryConditionClause(publishTopicModel_)).hasData(databaseWrapper_);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PublishTopicModel publishTopicModel_) {
        OperatorGroup clause = OperatorGroup.clause();
        // The clause has a single equality on topic, mirroring PRIMARY KEY(topic).
        clause.and(TOPIC.eq(publishTopicModel_.topic));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor_, PublishTopicModel publishTopicModel_) {
        // Lookup is by column name; any column that is absent or NULL yields a null field.
        publishTopicModel_.topic = flowCursor_.getStringOrDefault("topic");
        publishTopicModel_.where = flowCursor_.getStringOrDefault("where");
        publishTopicModel_.when = flowCursor_.getStringOrDefault("when");
        publishTopicModel_.extra = flowCursor_.getStringOrDefault("extra");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<PublishTopicModel> getModelClass() {
        return PublishTopicModel.class;
    }

    @Override
    public final Property getProperty(String columnName_) {
        // Both where and `where` reach the WHERE case after quoting; an unknown name throws
        // IllegalArgumentException.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName_);
        switch (quotedName) {
            case "`extra`":
                return EXTRA;
            case "`topic`":
                return TOPIC;
            case "`where`":
                return WHERE;
            case "`when`":
                return WHEN;
            default:
                throw new IllegalArgumentException(
                        "Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final PublishTopicModel newInstance() {
        return new PublishTopicModel();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Four placeholders, filled by bindToInsertStatement in column order.
        return "INSERT INTO `PublishTopicTable`(`topic`,`where`,`when`,`extra`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Without the backquotes, the where and when column names would not parse, as both are
        // reserved words in SQLite.
        return "CREATE TABLE IF NOT EXISTS `PublishTopicTable`(`topic` TEXT, `where` TEXT, `when` TEXT, `extra` TEXT, PRIMARY KEY(`topic`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PublishTopicTable` WHERE `topic`=?";
    }

    @Override
    public final String getTableName() {
        return "`PublishTopicTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The WHERE `topic`=? at the end is the fifth placeholder, bound from the same topic as
        // the first.
        return "UPDATE `PublishTopicTable` SET `topic`=?,`where`=?,`when`=?,`extra`=? WHERE `topic`=?";
    }
}
