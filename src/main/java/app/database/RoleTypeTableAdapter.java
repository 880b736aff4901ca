/*
 * Maps StringPairModel objects onto RoleTypeTable, storing the field first in the id column and
 * second in the name column. The id column is the sole primary key, so each id holds one name.
 * Property names differ from the model's field names, so the bind methods, the ContentValues keys
 * and loadFromCursor translate between them explicitly.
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

public final class RoleTypeTableAdapter extends ModelAdapter<StringPairModel> {
  public static final Property<String> idColumn = new Property<String>(StringPairModel.class, "id");

  public static final Property<String> nameColumn = new Property<String>(StringPairModel.class, "name");

  public static final IProperty[] allColumns = new IProperty[]{idColumn, nameColumn};

  public RoleTypeTableAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StringPairModel model, int start) {
    statement.bindStringOrNull(1 + start, model.first);
    statement.bindStringOrNull(2 + start, model.second);
  }

  /**
   * Slots 1 and 2 are the SET values and slot 3 repeats first for WHERE id=?, so changing first on
   * the model makes the update target the row with the new id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, StringPairModel model) {
    statement.bindStringOrNull(1, model.first);
    statement.bindStringOrNull(2, model.second);
    statement.bindStringOrNull(3, model.first);
  }

  /**
   * Only first is bound, because the delete matches on id alone.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, StringPairModel model) {
    statement.bindStringOrNull(1, model.first);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, StringPairModel model) {
    values.put("`id`", model.first);
    values.put("`name`", model.second);
  }

  /**
   * Checks presence by id only, so two models with the same first but a different second count as
   * the same row.
   */
  @Override
  public final boolean exists(StringPairModel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(StringPairModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(StringPairModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idColumn.eq(model.first));
    return clause;
  }

  /**
   * Reads by column name: id goes back into first and name into second.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, StringPairModel model) {
    model.first = cursor.getStringOrDefault("id");
    model.second = cursor.getStringOrDefault("name");
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final Class<StringPairModel> getModelClass() {
    return StringPairModel.class;
  }

  @Override
  public final String getTableName() {
    return "`RoleTypeTable`";
  }

  /**
   * Accepts names with or without backticks; the case order differs from allColumns but has no
   * effect. Any name other than id or name throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`name`": {
        return nameColumn;
      }
      case "`id`": {
        return idColumn;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final StringPairModel newInstance() {
    return new StringPairModel();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `RoleTypeTable`(`id`,`name`) VALUES (?,?)";
  }

  /**
   * The table holds only the primary key id and name; IF NOT EXISTS leaves an existing table
   * unchanged.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `RoleTypeTable`(`id` TEXT, `name` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `RoleTypeTable` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `RoleTypeTable` SET `id`=?,`name`=? WHERE `id`=?";
  }
}
