/*
 * Connects ApiConfigModel to DBFlow's ModelAdapter contract for ApiConfigTable, a table keyed by
 * key alone. It supplies the create, insert, update and delete SQL and binds the model's four
 * string fields to their numbered placeholders, so each binder must follow its statement's
 * placeholder order. The pins column holds the model's raw comma-joined field as it is; only
 * ApiConfigModel turns it into a list.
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
 * A single key column identifies each row, so exists, update and delete all depend on that one
 * field alone.
 */
public final class ApiConfigModelAdapter extends ModelAdapter<ApiConfigModel> {
  /**
   * Holds the {@link ApiConfigModel#key}, which is a primary key.
   */
  public static final Property<String> KEY = new Property<>(ApiConfigModel.class, "key");

  /**
   * Holds the {@link ApiConfigModel#url}
   */
  public static final Property<String> URL = new Property<>(ApiConfigModel.class, "url");

  /**
   * Holds the {@link ApiConfigModel#pins}
   */
  public static final Property<String> PINS = new Property<>(ApiConfigModel.class, "pins");

  /**
   * Holds the {@link ApiConfigModel#cert}
   */
  public static final Property<String> CERT = new Property<>(ApiConfigModel.class, "cert");

  /**
   * Lists the columns in the same order as the CREATE and INSERT statements: key, url, pins, cert.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{KEY, URL, PINS, CERT};

  public ApiConfigModelAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ApiConfigModel> getModelClass() {
    return ApiConfigModel.class;
  }

  @Override
  public final String getTableName() {
    return "`ApiConfigTable`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quotes the name first, so key and `key` both match; any name not listed below throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`key`": {
        return KEY;
      }
      case "`url`": {
        return URL;
      }
      case "`pins`": {
        return PINS;
      }
      case "`cert`": {
        return CERT;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ApiConfigModel model,
      int start) {
    // With start 0, the four values fill placeholders 1 to 4 of the INSERT in column order.
    statement.bindStringOrNull(1 + start, model.key);
    statement.bindStringOrNull(2 + start, model.url);
    statement.bindStringOrNull(3 + start, model.pins);
    statement.bindStringOrNull(4 + start, model.cert);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ApiConfigModel model) {
    // Positions 1 to 4 fill the SET list, and position 5 repeats key for the WHERE clause, so the
    // row is found by the model's current key.
    statement.bindStringOrNull(1, model.key);
    statement.bindStringOrNull(2, model.url);
    statement.bindStringOrNull(3, model.pins);
    statement.bindStringOrNull(4, model.cert);
    statement.bindStringOrNull(5, model.key);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ApiConfigModel model) {
    // Binds the single placeholder of the DELETE statement.
    statement.bindStringOrNull(1, model.key);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ApiConfigModel model) {
    // Stores pins as the comma-joined string, not a list.
    values.put("`key`", model.key);
    values.put("`url`", model.url);
    values.put("`pins`", model.pins);
    values.put("`cert`", model.cert);
  }

  @Override
  public final boolean exists(ApiConfigModel model, DatabaseWrapper wrapper) {
    // Returns true when at least one row has the model's key.
    return SQLite.selectCountOf()
        .from(ApiConfigModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ApiConfigModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only the key takes part, so two models with the same key but different url or cert count as
    // the same row.
    clause.and(KEY.eq(model.key));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ApiConfigModel model) {
    // Columns are read by name, so the cursor's column order does not matter.
    model.key = cursor.getStringOrDefault("key");
    model.url = cursor.getStringOrDefault("url");
    model.pins = cursor.getStringOrDefault("pins");
    model.cert = cursor.getStringOrDefault("cert");
  }

  @Override
  public final String getCreationQuery() {
    // PRIMARY KEY(`key`) makes a second insert with an existing key fail.
    return "CREATE TABLE IF NOT EXISTS `ApiConfigTable`(`key` TEXT, `url` TEXT, `pins` TEXT, `cert` TEXT, PRIMARY KEY(`key`))";
  }

  @Override
  public final ApiConfigModel newInstance() {
    return new ApiConfigModel();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ApiConfigTable`(`key`,`url`,`pins`,`cert`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Four SET placeholders and one WHERE placeholder, five in all, bound in that order by
    // bindToUpdateStatement.
    return "UPDATE `ApiConfigTable` SET `key`=?,`url`=?,`pins`=?,`cert`=? WHERE `key`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ApiConfigTable` WHERE `key`=?";
  }
}
