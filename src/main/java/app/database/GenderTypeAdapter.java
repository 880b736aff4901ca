/*
 * Maps GenderType objects to rows of GenderTypeTable for DBFlow: genderId is stored in the id
 * column and genderName in name. id is the sole primary key, so getPrimaryConditionClause, exists
 * and the delete and update statements all match on genderId. The insert and update bindings
 * follow the column order of allColumns and of the SQL strings returned below.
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

public final class GenderTypeAdapter extends ModelAdapter<GenderType> {

  public static final Property<String> id = new Property<>(GenderType.class, "id");

  public static final Property<String> name = new Property<>(GenderType.class, "name");

  /**
   * The order id, name must match the placeholder positions of the insert query and the bind
   * methods.
   */
  public static final IProperty[] allColumns = { id, name };

  public GenderTypeAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * With offset i = 0, genderId is bound to 1 and genderName to 2, filling the two placeholders of
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, GenderType genderType, int i) {
    databaseStatement.bindStringOrNull(1 + i, genderType.genderId);
    databaseStatement.bindStringOrNull(2 + i, genderType.genderName);
  }

  /**
   * Binds three placeholders. Positions 1 and 2 are the new values, and 3 is the WHERE id, bound
   * again to genderId, so the update targets the row already keyed by the current genderId.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, GenderType genderType) {
    databaseStatement.bindStringOrNull(1, genderType.genderId);
    databaseStatement.bindStringOrNull(2, genderType.genderName);
    databaseStatement.bindStringOrNull(3, genderType.genderId);
  }

  /**
   * Fills the single placeholder of getDeleteStatementQuery with genderId.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, GenderType genderType) {
    int i = 1;
    databaseStatement.bindStringOrNull(i++, genderType.genderId);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, GenderType genderType) {
    contentValues.put("`id`", genderType.genderId);
    contentValues.put("`name`", genderType.genderName);
  }

  /**
   * Counts rows whose id equals genderId and returns whether any exist, using the caller's
   * DatabaseWrapper.
   */
  @Override
  public final boolean exists(GenderType genderType, DatabaseWrapper databaseWrapper) {
    return SQLite.selectCountOf()
    .from(GenderType.class).where(getPrimaryConditionClause(genderType))
    .hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(GenderType genderType) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(genderType.genderId));
    return clause;
  }

  /**
   * Reads by column name. A missing or NULL id or name becomes null on the model.
   */
  @Override
  public final void loadFromCursor(FlowCursor flowCursor, GenderType genderType) {
    genderType.genderId = flowCursor.getStringOrDefault("id");
    genderType.genderName = flowCursor.getStringOrDefault("name");
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final Class<GenderType> getModelClass() {
    return GenderType.class;
  }

  /**
   * After quoting, name becomes `name` and matches the case below. Names from other tables fall
   * through to the exception.
   */
  @Override
  public final Property getProperty(String property) {
    property = QueryBuilder.quoteIfNeeded(property);
    switch (property) {
    case "`id`": {
      return id;
    }
    case "`name`": {
      return name;
    }
    default: {
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
    }
  }

  @Override
  public final GenderType newInstance() {
    return new GenderType();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GenderTypeTable`(`id`,`name`) VALUES (?,?)";
  }

  /**
   * IF NOT EXISTS makes repeated opens harmless. With id as the primary key, a plain insert of an
   * existing genderId violates the constraint.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `GenderTypeTable`(`id` TEXT, `name` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GenderTypeTable` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`GenderTypeTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // SET also rewrites id, but the WHERE value comes from the same genderId, so the key stays
    // unchanged.
    return "UPDATE `GenderTypeTable` SET `id`=?,`name`=? WHERE `id`=?";
  }
}
