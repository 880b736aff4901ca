/*
 * Maps MessageState rows, each an id and a name, to and from the MessageStateTable, which is keyed
 * by id alone. The SQL strings and bind methods are paired by placeholder position. The id is the
 * only column used by exists, the update WHERE part and the delete statement.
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
 * DBFlow model adapter that maps {@link MessageState} rows of the MessageStateTable.
 */
public final class MessageStateAdapter extends ModelAdapter<MessageState> {
  public static final Property<String> id = new Property<>(MessageState.class, "id");

  public static final Property<String> name = new Property<>(MessageState.class, "name");

  public static final IProperty[] columns = new IProperty[] {id,name
  };

  public MessageStateAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Fills positions start+1 and start+2 to match the two ? of the INSERT; start 0 gives 1 and 2.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      MessageState model, int start) {
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.name);
  }

  /**
   * Position 3 repeats id for the WHERE part, so the row is found by the model's current id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      MessageState model) {
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.id);
  }

  @Override
  public final boolean exists(MessageState model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(MessageState.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Single-column clause on id, which is the table's whole primary key.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(MessageState model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`"+"MessageStateTable"+"`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, MessageState model) {
    values.put("`id`", model.id);
    values.put("`name`", model.name);
  }

  /**
   * Looks up both columns by name rather than by position.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, MessageState model) {
    model.id = cursor.getStringOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final MessageState newInstance() {
    return new MessageState();
  }

  @Override
  public final Class<MessageState> getModelClass() {
    return MessageState.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return columns;
  }

  /**
   * The parameter name shadows the static name property, so the class-qualified form is needed to
   * reach the column; bare names get backticks from quoteIfNeeded before matching, and unknown
   * names throw.
   */
  @Override
  public final Property getProperty(String name) {
    String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName ) {
            case "`id`":
                return id;
            case "`name`":
                return MessageStateAdapter.name;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
  }

  /**
   * IF NOT EXISTS makes repeated runs harmless; both columns are TEXT with id as the primary key.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `"+"MessageStateTable"+"`(`id` TEXT, `name` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      MessageState model) {
    statement.bindStringOrNull(1, model.id);
  }

  /**
   * Column order here must match bindToInsertStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `"+"MessageStateTable"+"`(`id`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `"+"MessageStateTable"+"` SET `id`=?,`name`=? WHERE `id`=?";
  }

  /**
   * Deletes by id only, which bindToDeleteStatement binds at position 1.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `"+"MessageStateTable"+"` WHERE `id`=?";
  }
}
