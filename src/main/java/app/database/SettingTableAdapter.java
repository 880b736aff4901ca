/*
 * Translates Setting rows between objects and SQLite statements. Bind methods fill the
 * placeholders of the INSERT, UPDATE and DELETE strings at the end of the class, and
 * loadFromCursor rebuilds an object from a query row. Because key is the whole primary key,
 * exists, the delete and the update all identify a row by key alone.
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
 * Maps Setting onto SettingTable, with key as the only primary key column.
 */
public final class SettingTableAdapter extends ModelAdapter<Setting> {
  public static final Property<String> keyColumn = new Property<String>(Setting.class, "key");

  public static final Property<String> valueColumn = new Property<String>(Setting.class, "value");

  /**
   * The order key, value matches the CREATE and INSERT column lists, and the positional reads in
   * loadFromCursor depend on that order.
   */
  public static final IProperty[] allColumns = new IProperty[]{keyColumn, valueColumn};

  public SettingTableAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * With start 0, the key binds to placeholder 1 and the value to placeholder 2; a nonzero start
   * shifts both.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Setting model, int start) {
    statement.bindStringOrNull(1 + start, model.key);
    statement.bindStringOrNull(2 + start, model.value);
  }

  /**
   * Slot 3 repeats the key for WHERE key=?, taken from the current model, so a changed key makes
   * the update target the row with the new key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Setting model) {
    statement.bindStringOrNull(1, model.key);
    statement.bindStringOrNull(2, model.value);
    statement.bindStringOrNull(3, model.key);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Setting model) {
    statement.bindStringOrNull(1, model.key);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Setting model) {
    values.put("`key`", model.key);
    values.put("`value`", model.value);
  }

  /**
   * Existence depends on the key only, so a stored row with a different value still counts as
   * existing.
   */
  @Override
  public final boolean exists(Setting model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(Setting.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Setting model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(keyColumn.eq(model.key));
    return clause;
  }

  /**
   * Unlike the other adapters, this reads indexes 0 and 1 without checking column names. It
   * therefore requires a cursor whose first two columns are key and then value, as a full-table
   * select gives; a projection in another order puts the wrong text into each field.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, Setting model) {
    // columns are read by position: key, value
    model.key = cursor.getStringOrDefault(0);
    model.value = cursor.getStringOrDefault(1);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final Class<Setting> getModelClass() {
    return Setting.class;
  }

  @Override
  public final String getTableName() {
    return "`SettingTable`";
  }

  /**
   * Backticks are added when missing before matching, so key and `key` both resolve to keyColumn;
   * any other name throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`value`": {
        return valueColumn;
      }
      case "`key`": {
        return keyColumn;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final Setting newInstance() {
    return new Setting();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SettingTable`(`key`,`value`) VALUES (?,?)";
  }

  /**
   * IF NOT EXISTS makes repeated calls harmless but never alters an existing table's columns.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SettingTable`(`key` TEXT, `value` TEXT, PRIMARY KEY(`key`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SettingTable` WHERE `key`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SettingTable` SET `key`=?,`value`=? WHERE `key`=?";
  }
}
