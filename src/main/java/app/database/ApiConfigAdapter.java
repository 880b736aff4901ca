/*
 * Translates TextList objects to and from rows of ApiConfigTable for DBFlow's ModelAdapter
 * machinery. Each SQL string below has a matching bind method that fills its ? slots in the column
 * order key, url, pins, cert, which is also the order of ALL_COLUMN_PROPERTIES. loadFromCursor
 * reverses the mapping from columns back to fields. The key column is filled from title and is
 * what delete, update and exists use to find a row. Changing a column means editing the
 * properties, the SQL strings, the bind methods, loadFromCursor and getProperty together.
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

/**
 * Maps TextList to ApiConfigTable. key is the primary key; url, pins and cert are plain text
 * columns.
 */
public final class ApiConfigAdapter extends ModelAdapter<TextList> {
    /**
     * Column names are given unquoted; getProperty accepts them either bare or backquoted.
     */
    public static final Property<String> KEY = new Property<>(TextList.class, "key");
    public static final Property<String> URL = new Property<>(TextList.class, "url");
    public static final Property<String> PINS = new Property<>(TextList.class, "pins");
    public static final Property<String> CERT = new Property<>(TextList.class, "cert");
    /**
     * Order matches the column order of the insert and update SQL.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{KEY, URL, PINS, CERT};

    public ApiConfigAdapter(DatabaseDefinition databaseDefinition_) {
        super(databaseDefinition_);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement_,
            TextList apiClient_) {
        // Only the key is bound, filling the single ? in getDeleteStatementQuery.
        databaseStatement_.bindStringOrNull(1, apiClient_.title);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement_,
            TextList apiClient_, int start_) {
        // Positions are offset by start_; with start_ 0, title, summary, joined and tag fill slots
        // 1 to 4 of the insert statement.
        databaseStatement_.bindStringOrNull(start_ + 1, apiClient_.title);
        databaseStatement_.bindStringOrNull(start_ + 2, apiClient_.summary);
        databaseStatement_.bindStringOrNull(start_ + 3, apiClient_.joined);
        databaseStatement_.bindStringOrNull(start_ + 4, apiClient_.tag);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues_, TextList apiClient_) {
        // Keys are backquoted exactly as in the SQL strings, and a null field is stored as SQL
        // NULL.
        contentValues_.put("`key`", apiClient_.title);
        contentValues_.put("`url`", apiClient_.summary);
        contentValues_.put("`pins`", apiClient_.joined);
        contentValues_.put("`cert`", apiClient_.tag);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement_,
            TextList apiClient_) {
        // Slots 1 to 4 are the SET values and slot 5 is the WHERE key, taken from the same current
        // title, so a row is found by the key the object holds now.
        databaseStatement_.bindStringOrNull(1, apiClient_.title);
        databaseStatement_.bindStringOrNull(2, apiClient_.summary);
        databaseStatement_.bindStringOrNull(3, apiClient_.joined);
        databaseStatement_.bindStringOrNull(4, apiClient_.tag);
        databaseStatement_.bindStringOrNull(5, apiClient_.title);
    }

    @Override
    public final boolean exists(TextList apiClient_, DatabaseWrapper databaseWrapper_) {
        // Counts rows matching the primary-key clause, so the answer depends on title alone.
        return SQLite.selectCountOf().from(TextList.class)
                .where(getPrimaryConditionClause(apiClient_)).hasData(databaseWrapper_);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TextList apiClient_) {
        OperatorGroup clause = OperatorGroup.clause();
        // title is the only part of the key, so the clause has one term.
        clause.and(KEY.eq(apiClient_.title));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor_, TextList apiClient_) {
        // getStringOrDefault yields null for a column that is absent or NULL, so fields can be
        // null after loading.
        apiClient_.title = flowCursor_.getStringOrDefault("key");
        apiClient_.summary = flowCursor_.getStringOrDefault("url");
        apiClient_.joined = flowCursor_.getStringOrDefault("pins");
        apiClient_.tag = flowCursor_.getStringOrDefault("cert");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<TextList> getModelClass() {
        return TextList.class;
    }

    @Override
    public final Property getProperty(String columnName_) {
        // Quoting first lets both key and `key` resolve to KEY; a name from another table, such as
        // id, throws.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName_);
        switch (quotedName) {
            case "`cert`":
                return CERT;
            case "`pins`":
                return PINS;
            case "`key`":
                return KEY;
            case "`url`":
                return URL;
            default:
                throw new IllegalArgumentException(
                        "Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final TextList newInstance() {
        return new TextList();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ApiConfigTable`(`key`,`url`,`pins`,`cert`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS keeps a second run from failing once the table exists.
        return "CREATE TABLE IF NOT EXISTS `ApiConfigTable`(`key` TEXT, `url` TEXT, `pins` TEXT, `cert` TEXT, PRIMARY KEY(`key`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ApiConfigTable` WHERE `key`=?";
    }

    @Override
    public final String getTableName() {
        return "`ApiConfigTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Five placeholders: four SET values and then the key in WHERE, bound in that order by
        // bindToUpdateStatement.
        return "UPDATE `ApiConfigTable` SET `key`=?,`url`=?,`pins`=?,`cert`=? WHERE `key`=?";
    }
}
