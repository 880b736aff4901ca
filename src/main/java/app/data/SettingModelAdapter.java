/*
 * Connects SettingModel to DBFlow's ModelAdapter contract for SettingTable. It supplies the
 * create, insert, update and delete SQL and binds key, account and value to numbered placeholders.
 * exists, update and delete all find a row by key alone, through getPrimaryConditionClause or the
 * WHERE placeholder. Unlike the other two adapters, loadFromCursor picks columns by index, so it
 * depends on the cursor supplying key, account and value as its first three columns.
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
 * Maps SettingModel to SettingTable, keyed by key alone; two rows with the same key but different
 * accounts cannot coexist.
 */
public final class SettingModelAdapter extends ModelAdapter<SettingModel> {
  /**
   * Holds the {@link SettingModel#key}, which is a primary key.
   */
  public static final Property<String> KEY = new Property<>(SettingModel.class, "key");

  /**
   * Holds the {@link SettingModel#account}
   */
  public static final Property<String> ACCOUNT = new Property<>(SettingModel.class, "account");

  /**
   * Holds the {@link SettingModel#value}
   */
  public static final Property<String> VALUE = new Property<>(SettingModel.class, "value");

  /**
   * Lists the columns in creation order, which is also the order loadFromCursor expects when it
   * reads by index.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{KEY, ACCOUNT, VALUE};

  public SettingModelAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SettingModel> getModelClass() {
    return SettingModel.class;
  }

  @Override
  public final String getTableName() {
    return "`SettingTable`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quotes the name first, so account and `account` both match; any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`key`": {
        return KEY;
      }
      case "`account`": {
        return ACCOUNT;
      }
      case "`value`": {
        return VALUE;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SettingModel model,
      int start) {
    // With start 0, the three values fill placeholders 1 to 3 of the INSERT.
    statement.bindStringOrNull(1 + start, model.key);
    statement.bindStringOrNull(2 + start, model.account);
    statement.bindStringOrNull(3 + start, model.value);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SettingModel model) {
    // Positions 1 to 3 fill the SET list, and position 4 repeats key for the WHERE clause.
    statement.bindStringOrNull(1, model.key);
    statement.bindStringOrNull(2, model.account);
    statement.bindStringOrNull(3, model.value);
    statement.bindStringOrNull(4, model.key);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SettingModel model) {
    // Only the key is bound, so a delete removes the row with that key whatever its account is.
    statement.bindStringOrNull(1, model.key);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SettingModel model) {
    // Keys carry backticks to match the quoted column names in the SQL strings.
    values.put("`key`", model.key);
    values.put("`account`", model.account);
    values.put("`value`", model.value);
  }

  @Override
  public final boolean exists(SettingModel model, DatabaseWrapper wrapper) {
    // Returns true when any row has the model's key, even if its account differs.
    return SQLite.selectCountOf()
        .from(SettingModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SettingModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The account is left out of the condition, so key alone decides which row is matched.
    clause.and(KEY.eq(model.key));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SettingModel model) {
    // columns are read by position, in table order
    model.key = cursor.getStringOrDefault(0);
    // Indexes 1 and 2 hold account and value only when the cursor lists all columns in creation
    // order, as SELECT * or an ALL_COLUMN_PROPERTIES projection does; with any other projection
    // these fields would be read from the wrong columns.
    model.account = cursor.getStringOrDefault(1);
    model.value = cursor.getStringOrDefault(2);
  }

  @Override
  public final String getCreationQuery() {
    // PRIMARY KEY(`key`) means an insert with an existing key fails, even when the account
    // differs.
    return "CREATE TABLE IF NOT EXISTS `SettingTable`(`key` TEXT, `account` TEXT, `value` TEXT, PRIMARY KEY(`key`))";
  }

  @Override
  public final SettingModel newInstance() {
    return new SettingModel();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Sets the placeholder order that bindToInsertStatement follows: key, account, value.
    return "INSERT INTO `SettingTable`(`key`,`account`,`value`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Three SET placeholders and one WHERE placeholder, matching the four bound in
    // bindToUpdateStatement.
    return "UPDATE `SettingTable` SET `key`=?,`account`=?,`value`=? WHERE `key`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its single placeholder is bound with the model's key by bindToDeleteStatement.
    return "DELETE FROM `SettingTable` WHERE `key`=?";
  }
}
