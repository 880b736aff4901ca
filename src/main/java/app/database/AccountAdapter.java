/*
 * Lets DBFlow store Account objects in AccountTable and read them back. Static Property objects
 * name the four columns and build typed conditions. The bind methods fill the positional
 * placeholders of the SQL strings returned by the query methods, so each binding must follow the
 * column order of its matching statement. loadFromCursor maps a result row back onto a model.
 * getPrimaryConditionClause feeds exists, and the same three-column filter appears in the update
 * and delete SQL.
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
 * Maps Account to AccountTable. accountId, role and key form the key; value is the only non-key
 * column.
 */
public final class AccountAdapter extends ModelAdapter<Account> {
    /**
     * Creates a new adapter for the given database definition.
     *
     * @param databaseDefinition
     */
    public AccountAdapter(DatabaseDefinition databaseDefinition) {
        // ModelAdapter keeps the definition, which ties this adapter to its database.
        super(databaseDefinition);
    }

    /**
     * Each Property pairs Account with a column name and is used to build conditions such as
     * accountIdColumn.eq(...) in getPrimaryConditionClause.
     */
    public final static Property<String> accountIdColumn = new Property<>(Account.class, "accountId");

    public final static Property<String> roleColumn = new Property<>(Account.class, "role");

    public final static Property<String> keyColumn = new Property<>(Account.class, "key");

    public final static Property<String> valueColumn = new Property<>(Account.class, "value");

    /**
     * Kept in the same order as the columns in the insert SQL and in bindToInsertStatement.
     */
    public final static IProperty[] allColumns = {accountIdColumn, roleColumn, keyColumn, valueColumn};

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks only when they are missing, so "value" and "`value`" both
        // reach case "`value`"; any other name, including a different letter case, reaches the
        // default branch and throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`value`": {
                return valueColumn;
            }
            case "`accountId`": {
                return accountIdColumn;
            }
            case "`role`": {
                return roleColumn;
            }
            case "`key`": {
                return keyColumn;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        // Returned with backticks to match how the table is named in every SQL string below.
        return "`AccountTable`";
    }

    @Override
    public final Account newInstance() {
        return new Account();
    }

    @Override
    public final Class<Account> getModelClass() {
        return Account.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Account model, int start) {
        // start shifts every index so this model's values can follow parameters already bound;
        // with start 0, accountId fills placeholder 1 and value fills 4, matching the INSERT in
        // getCompiledStatementQuery.
        databaseStatement.bindStringOrNull(1 + start, model.accountId);
        databaseStatement.bindStringOrNull(2 + start, model.role);
        databaseStatement.bindStringOrNull(3 + start, model.key);
        databaseStatement.bindStringOrNull(4 + start, model.value);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Account model) {
        // Placeholders 1 to 4 are the SET values and 5 to 7 the WHERE values of
        // getUpdateStatementQuery; both come from the same model, so the key columns are set to
        // the values they are matched on.
        databaseStatement.bindStringOrNull(1, model.accountId);
        databaseStatement.bindStringOrNull(2, model.role);
        databaseStatement.bindStringOrNull(3, model.key);
        databaseStatement.bindStringOrNull(4, model.value);
        databaseStatement.bindStringOrNull(5, model.accountId);
        databaseStatement.bindStringOrNull(6, model.role);
        databaseStatement.bindStringOrNull(7, model.key);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Account model) {
        // Binds the three WHERE placeholders of getDeleteStatementQuery in the same accountId,
        // role, key order.
        databaseStatement.bindStringOrNull(1, model.accountId);
        databaseStatement.bindStringOrNull(2, model.role);
        databaseStatement.bindStringOrNull(3, model.key);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Account model) {
        // Keys are the backtick-quoted column names, the same spelling getProperty accepts.
        contentValues.put("`accountId`", model.accountId);
        contentValues.put("`role`", model.role);
        contentValues.put("`key`", model.key);
        contentValues.put("`value`", model.value);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Account model) {
        // Cursor columns are looked up by their unquoted names; a null column yields the cursor's
        // default instead of throwing.
        model.accountId = cursor.getStringOrDefault("accountId");
        model.role = cursor.getStringOrDefault("role");
        model.key = cursor.getStringOrDefault("key");
        model.value = cursor.getStringOrDefault("value");
    }

    @Override
    public final boolean exists(Account model, DatabaseWrapper wrapper) {
        // Counts rows matching all three key columns of this model; hasData is true when that
        // count query returns a match.
        return SQLite.selectCountOf().from(Account.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Account model) {
        // Three equality tests joined with AND, so only a row whose accountId, role and key all
        // match is selected.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(accountIdColumn.eq(model.accountId));
        clause.and(roleColumn.eq(model.role));
        clause.and(keyColumn.eq(model.key));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes the call a no-op when the table is already there; the composite
        // primary key rejects a second row with the same accountId, role and key.
        return "CREATE TABLE IF NOT EXISTS `AccountTable`(`accountId` TEXT, `role` TEXT, `key` TEXT, `value` TEXT, PRIMARY KEY(`accountId`, `role`, `key`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AccountTable`(`accountId`,`role`,`key`,`value`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Seven placeholders, four for SET and three for WHERE, filled by bindToUpdateStatement.
        return "UPDATE `AccountTable` SET `accountId`=?,`role`=?,`key`=?,`value`=? WHERE `accountId`=? AND `role`=? AND `key`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AccountTable` WHERE `accountId`=? AND `role`=? AND `key`=?";
    }
}
