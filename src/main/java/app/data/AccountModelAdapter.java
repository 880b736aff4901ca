/*
 * Connects AccountModel to DBFlow's ModelAdapter contract for AccountTable. It supplies the
 * create, insert, update and delete SQL, and binds the model's five string fields to the numbered
 * placeholders in those statements. Each binder must follow its statement's placeholder order
 * exactly, so adding or reordering a column means changing both the SQL string and its binder
 * together. The same accountId, role and key triple finds a row for exists, update and delete,
 * through getPrimaryConditionClause or the WHERE placeholders.
 */
package app.data;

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
 * Maps AccountModel to AccountTable, keyed by the accountId, role and key columns together.
 */
public final class AccountModelAdapter extends ModelAdapter<AccountModel> {
  /**
   * Holds the {@link AccountModel#accountId}, which is a primary key.
   */
  public static final Property<String> ACCOUNT_ID = new Property<>(AccountModel.class, "accountId");

  /**
   * Holds the {@link AccountModel#role}, which is a primary key.
   */
  public static final Property<String> ROLE = new Property<>(AccountModel.class, "role");

  /**
   * Holds the {@link AccountModel#key}, which is a primary key.
   */
  public static final Property<String> KEY = new Property<>(AccountModel.class, "key");

  /**
   * Holds the {@link AccountModel#value}
   */
  public static final Property<String> VALUE = new Property<>(AccountModel.class, "value");

  /**
   * Holds the {@link AccountModel#extra}
   */
  public static final Property<String> EXTRA = new Property<>(AccountModel.class, "extra");

  /**
   * Lists the columns in the same order as the CREATE and INSERT statements: accountId, role, key,
   * value, extra.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ACCOUNT_ID, ROLE, KEY, VALUE, EXTRA};

  public AccountModelAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AccountModel> getModelClass() {
    return AccountModel.class;
  }

  @Override
  public final String getTableName() {
    return "`AccountTable`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Brings the name to backtick-quoted form, so accountId and `accountId` both match the cases
    // below; any other name, such as one from another table, reaches the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`accountId`": {
        return ACCOUNT_ID;
      }
      case "`role`": {
        return ROLE;
      }
      case "`key`": {
        return KEY;
      }
      case "`value`": {
        return VALUE;
      }
      case "`extra`": {
        return EXTRA;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AccountModel model,
      int start) {
    // start shifts every index so these five values can follow placeholders bound earlier; with
    // start 0 they fill positions 1 to 5 of the INSERT.
    statement.bindStringOrNull(1 + start, model.accountId);
    statement.bindStringOrNull(2 + start, model.role);
    statement.bindStringOrNull(3 + start, model.key);
    statement.bindStringOrNull(4 + start, model.value);
    statement.bindStringOrNull(5 + start, model.extra);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AccountModel model) {
    // Positions 1 to 5 fill the SET list and 6 to 8 fill the WHERE clause, so the row is chosen by
    // the model's current accountId, role and key.
    statement.bindStringOrNull(1, model.accountId);
    statement.bindStringOrNull(2, model.role);
    statement.bindStringOrNull(3, model.key);
    statement.bindStringOrNull(4, model.value);
    statement.bindStringOrNull(5, model.extra);
    statement.bindStringOrNull(6, model.accountId);
    statement.bindStringOrNull(7, model.role);
    statement.bindStringOrNull(8, model.key);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AccountModel model) {
    // Binds only the three key columns, matching the three placeholders of the DELETE statement.
    statement.bindStringOrNull(1, model.accountId);
    statement.bindStringOrNull(2, model.role);
    statement.bindStringOrNull(3, model.key);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AccountModel model) {
    // Keys carry backticks to match the quoted column names used in the SQL strings.
    values.put("`accountId`", model.accountId);
    values.put("`role`", model.role);
    values.put("`key`", model.key);
    values.put("`value`", model.value);
    values.put("`extra`", model.extra);
  }

  @Override
  public final boolean exists(AccountModel model, DatabaseWrapper wrapper) {
    // Counts the rows whose three key columns equal the model's, and returns true when that count
    // is above zero.
    return SQLite.selectCountOf()
        .from(AccountModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AccountModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The three equalities are joined with AND, so a row matches only when accountId, role and key
    // all agree.
    clause.and(ACCOUNT_ID.eq(model.accountId));
    clause.and(ROLE.eq(model.role));
    clause.and(KEY.eq(model.key));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AccountModel model) {
    // Columns are looked up by name, so the cursor's column order does not matter here.
    model.accountId = cursor.getStringOrDefault("accountId");
    model.role = cursor.getStringOrDefault("role");
    model.key = cursor.getStringOrDefault("key");
    model.value = cursor.getStringOrDefault("value");
    model.extra = cursor.getStringOrDefault("extra");
  }

  @Override
  public final String getCreationQuery() {
    // The composite PRIMARY KEY makes a second insert with the same accountId, role and key fail,
    // and IF NOT EXISTS leaves an existing table as it is.
    return "CREATE TABLE IF NOT EXISTS `AccountTable`(`accountId` TEXT, `role` TEXT, `key` TEXT, `value` TEXT, `extra` TEXT, PRIMARY KEY(`accountId`, `role`, `key`))";
  }

  @Override
  public final AccountModel newInstance() {
    return new AccountModel();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Sets the placeholder order that bindToInsertStatement follows: accountId, role, key, value,
    // extra.
    return "INSERT INTO `AccountTable`(`accountId`,`role`,`key`,`value`,`extra`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Five SET placeholders followed by three WHERE placeholders, eight in all, matching
    // bindToUpdateStatement.
    return "UPDATE `AccountTable` SET `accountId`=?,`role`=?,`key`=?,`value`=?,`extra`=? WHERE `accountId`=? AND `role`=? AND `key`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its three placeholders are bound in key order by bindToDeleteStatement.
    return "DELETE FROM `AccountTable` WHERE `accountId`=? AND `role`=? AND `key`=?";
  }
}
