/*
 * Maps ChatPage objects to and from the SQLite table ChatPageTable, whose rows are keyed by the
 * pair channelId plus messageId. The three static Property objects serve as query columns and as
 * the lookup results of getProperty. The SQL strings at the end fix the column order that every
 * bind method must follow. Inserts bind the three fields at an offset, updates and deletes bind
 * the key fields again for their WHERE clause, and loadFromCursor reads rows back by column name.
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

public final class ChatPageTableAdapter extends ModelAdapter<ChatPage> {
  public static final Property<String> channelIdColumn = new Property<String>(ChatPage.class, "channelId");

  public static final Property<String> messageIdColumn = new Property<String>(ChatPage.class, "messageId");

  public static final Property<String> valueColumn = new Property<String>(ChatPage.class, "value");

  /**
   * Order matches the INSERT and CREATE column lists: channelId, messageId, value.
   */
  public static final IProperty[] allColumns = new IProperty[]{channelIdColumn, messageIdColumn, valueColumn};

  public ChatPageTableAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Binds in the order of getCompiledStatementQuery, and start shifts every index: with start 0,
   * channelId goes to placeholder 1 and value to placeholder 3.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ChatPage model, int start) {
    statement.bindStringOrNull(1 + start, model.channelId);
    statement.bindStringOrNull(2 + start, model.messageId);
    statement.bindStringOrNull(3 + start, model.value);
  }

  /**
   * Slots 1 to 3 fill the SET list and slots 4 and 5 the WHERE clause, both taken from the model's
   * current key fields. Changing channelId or messageId on the model therefore makes the update
   * target the row with the new key rather than move the old one.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ChatPage model) {
    statement.bindStringOrNull(1, model.channelId);
    statement.bindStringOrNull(2, model.messageId);
    statement.bindStringOrNull(3, model.value);
    statement.bindStringOrNull(4, model.channelId);
    statement.bindStringOrNull(5, model.messageId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ChatPage model) {
    statement.bindStringOrNull(1, model.channelId);
    statement.bindStringOrNull(2, model.messageId);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChatPage model) {
    values.put("`channelId`", model.channelId);
    values.put("`messageId`", model.messageId);
    values.put("`value`", model.value);
  }

  /**
   * Runs a count query restricted to the composite key built by getPrimaryConditionClause and
   * reports whether it yields data, so the value column plays no part.
   */
  @Override
  public final boolean exists(ChatPage model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(ChatPage.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Both key columns are joined with AND, so a row matches only when channelId and messageId both
   * equal the model's.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(ChatPage model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(channelIdColumn.eq(model.channelId));
    clause.and(messageIdColumn.eq(model.messageId));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChatPage model) {
    model.channelId = cursor.getStringOrDefault("channelId");
    model.messageId = cursor.getStringOrDefault("messageId");
    model.value = cursor.getStringOrDefault("value");
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final Class<ChatPage> getModelClass() {
    return ChatPage.class;
  }

  @Override
  public final String getTableName() {
    return "`ChatPageTable`";
  }

  /**
   * quoteIfNeeded adds backticks when they are missing, so both channelId and `channelId` resolve
   * to channelIdColumn; any other name, including another table's column, throws
   * IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`channelId`": {
        return channelIdColumn;
      }
      case "`messageId`": {
        return messageIdColumn;
      }
      case "`value`": {
        return valueColumn;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final ChatPage newInstance() {
    return new ChatPage();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ChatPageTable`(`channelId`,`messageId`,`value`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ChatPageTable`(`channelId` TEXT, `messageId` TEXT, `value` TEXT, PRIMARY KEY(`channelId`, `messageId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatPageTable` WHERE `channelId`=? AND `messageId`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ChatPageTable` SET `channelId`=?,`messageId`=?,`value`=? WHERE `channelId`=? AND `messageId`=?";
  }
}
