/*
 * Maps SubscribeTopic objects to and from `SubscribeTopicTable` for DBFlow, using four string
 * columns with topic as the primary key. Every SQL string, bind method and allProperties list the
 * columns as topic, where, when, extra, and parameter indices depend on that order. Update,
 * delete, exists and getPrimaryConditionClause identify a row by topic alone. Two of the column
 * names are SQL keywords, so every statement here quotes them with backticks.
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

public final class SubscribeTopicAdapter extends ModelAdapter<SubscribeTopic> {


    public static final Property<String> topic = new Property<>(SubscribeTopic.class, "topic");

    /**
     * The column is named where, which is a SQL keyword. The generated SQL strings quote it, and
     * it must stay quoted in any handwritten query.
     */
    public static final Property<String> where = new Property<>(SubscribeTopic.class, "where");

    public static final Property<String> when = new Property<>(SubscribeTopic.class, "when");

    public static final Property<String> extra = new Property<>(SubscribeTopic.class, "extra");

    /**
     * Order matches the table definition; getAllColumnProperties returns this array.
     */
    public static final IProperty[] allProperties = {topic, where, when, extra};

    public SubscribeTopicAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, SubscribeTopic subscribeTopic, int start) {
        databaseStatement.bindStringOrNull(1 + start, subscribeTopic.topic);
        databaseStatement.bindStringOrNull(2 + start, subscribeTopic.where);
        databaseStatement.bindStringOrNull(3 + start, subscribeTopic.when);
        databaseStatement.bindStringOrNull(4 + start, subscribeTopic.extra);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, SubscribeTopic subscribeTopic) {
        databaseStatement.bindStringOrNull(1, subscribeTopic.topic);
        databaseStatement.bindStringOrNull(2, subscribeTopic.where);
        databaseStatement.bindStringOrNull(3, subscribeTopic.when);
        databaseStatement.bindStringOrNull(4, subscribeTopic.extra);
        databaseStatement.bindStringOrNull(5, subscribeTopic.topic);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, SubscribeTopic subscribeTopic) {
        databaseStatement.bindStringOrNull(1, subscribeTopic.topic);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, SubscribeTopic subscribeTopic) {
        contentValues.put("`topic`", subscribeTopic.topic);
        contentValues.put("`where`", subscribeTopic.where);
        contentValues.put("`when`", subscribeTopic.when);
        contentValues.put("`extra`", subscribeTopic.extra);
    }

    @Override
    public final boolean exists(SubscribeTopic subscribeTopic, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf()
                .from(SubscribeTopic.class).where(getPrimaryConditionClause(subscribeTopic)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SubscribeTopic subscribeTopic) {
        final OperatorGroup clause = OperatorGroup.clause();
        clause.and(topic.eq(subscribeTopic.topic));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SubscribeTopic subscribeTopic) {
        subscribeTopic.topic = cursor.getStringOrDefault("topic");
        subscribeTopic.where = cursor.getStringOrDefault("where");
        subscribeTopic.when = cursor.getStringOrDefault("when");
        subscribeTopic.extra = cursor.getStringOrDefault("extra");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final Class<SubscribeTopic> getModelClass() {
        return SubscribeTopic.class;
    }

    @Override
    public final String getTableName() {
        return "`SubscribeTopicTable`";
    }

    @Override
    public final String getCreationQuery() {
        // topic is the primary key, so one row exists per topic and a second insert with the same
        // topic fails.
        return "CREATE TABLE IF NOT EXISTS `SubscribeTopicTable`(`topic` TEXT, `where` TEXT, `when` TEXT, `extra` TEXT, PRIMARY KEY(`topic`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SubscribeTopicTable`(`topic`,`where`,`when`,`extra`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SubscribeTopicTable` SET `topic`=?,`where`=?,`when`=?,`extra`=? WHERE `topic`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SubscribeTopicTable` WHERE `topic`=?";
    }

    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`topic`": {
                return topic;
            }
            case "`where`": {
                return where;
            }
            case "`when`": {
                return when;
            }
            case "`extra`": {
                return extra;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final SubscribeTopic newInstance() {
        return new SubscribeTopic();
    }
}
