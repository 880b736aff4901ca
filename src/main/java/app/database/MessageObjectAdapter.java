/*
 * Maps MessageObject rows to and from the MessageObjectTable, whose seven text columns are keyed
 * by the combination of accountId, chatId and messageId. The SQL strings and the bind methods come
 * in pairs: each bind method fills the ? placeholders of one statement in the same column order
 * the string lists. getPrimaryConditionClause, the update WHERE part and the delete statement all
 * use those same three key columns. Reads go the other way through loadFromCursor, which fills a
 * MessageObject made by newInstance.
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
 * DBFlow model adapter that maps {@link MessageObject} rows of the MessageObjectTable.
 */
public final class MessageObjectAdapter extends ModelAdapter<MessageObject> {
  public static final Property<String> accountId = new Property<>(MessageObject.class, "accountId");

  public static final Property<String> chatId = new Property<>(MessageObject.class, "chatId");

  public static final Property<String> messageId = new Property<>(MessageObject.class, "messageId");

  public static final Property<String> senderId = new Property<>(MessageObject.class, "senderId");

  public static final Property<String> date = new Property<>(MessageObject.class, "date");

  public static final Property<String> info = new Property<>(MessageObject.class, "info");

  public static final Property<String> status = new Property<>(MessageObject.class, "status");

  /**
   * Kept in the same order as the INSERT column list and the bind methods, accountId through
   * status.
   */
  public static final IProperty[] columns = new IProperty[] {accountId,chatId,messageId,senderId,date,info,status
  };

  public MessageObjectAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Binds the seven fields at positions start+1 through start+7, so with start 0 they fill the
   * seven ? of getCompiledStatementQuery in order; a null field is bound as SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      MessageObject model, int start) {
    statement.bindStringOrNull(1 + start, model.accountId);
    statement.bindStringOrNull(2 + start, model.chatId);
    statement.bindStringOrNull(3 + start, model.messageId);
    statement.bindStringOrNull(4 + start, model.senderId);
    statement.bindStringOrNull(5 + start, model.date);
    statement.bindStringOrNull(6 + start, model.info);
    statement.bindStringOrNull(7 + start, model.status);
  }

  /**
   * Positions 1 to 7 fill the SET list and 8 to 10 repeat the three key fields for the WHERE part,
   * so the row is found by the model's own key and the SET part writes those key values back
   * unchanged.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      MessageObject model) {
    statement.bindStringOrNull(1, model.accountId);
    statement.bindStringOrNull(2, model.chatId);
    statement.bindStringOrNull(3, model.messageId);
    statement.bindStringOrNull(4, model.senderId);
    statement.bindStringOrNull(5, model.date);
    statement.bindStringOrNull(6, model.info);
    statement.bindStringOrNull(7, model.status);
    statement.bindStringOrNull(8, model.accountId);
    statement.bindStringOrNull(9, model.chatId);
    statement.bindStringOrNull(10, model.messageId);
  }

  /**
   * Counts rows matching the model's composite key and reports whether there is at least one.
   */
  @Override
  public final boolean exists(MessageObject model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(MessageObject.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * ANDs all three key columns; matching on messageId alone could hit rows from other chats or
   * accounts that share the same messageId.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(MessageObject model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(accountId.eq(model.accountId));
    clause.and(chatId.eq(model.chatId));
    clause.and(messageId.eq(model.messageId));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`"+"MessageObjectTable"+"`";
  }

  /**
   * Keys carry backticks, the same quoted form used in the SQL strings and matched by getProperty.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, MessageObject model) {
    values.put("`accountId`", model.accountId);
    values.put("`chatId`", model.chatId);
    values.put("`messageId`", model.messageId);
    values.put("`senderId`", model.senderId);
    values.put("`date`", model.date);
    values.put("`info`", model.info);
    values.put("`status`", model.status);
  }

  /**
   * Reads each column by name, so the cursor's column order does not matter.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, MessageObject model) {
    model.accountId = cursor.getStringOrDefault("accountId");
    model.chatId = cursor.getStringOrDefault("chatId");
    model.messageId = cursor.getStringOrDefault("messageId");
    model.senderId = cursor.getStringOrDefault("senderId");
    model.date = cursor.getStringOrDefault("date");
    model.info = cursor.getStringOrDefault("info");
    model.status = cursor.getStringOrDefault("status");
  }

  @Override
  public final MessageObject newInstance() {
    return new MessageObject();
  }

  @Override
  public final Class<MessageObject> getModelClass() {
    return MessageObject.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return columns;
  }

  /**
   * quoteIfNeeded adds backticks to a bare name, so both chatId and `chatId` reach the same case;
   * any other name throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName ) {
            case "`accountId`":
                return accountId;
            case "`chatId`":
                return chatId;
            case "`messageId`":
                return messageId;
            case "`senderId`":
                return senderId;
            case "`date`":
                return date;
            case "`info`":
                return info;
            case "`status`":
                return status;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
  }

  /**
   * IF NOT EXISTS keeps a second run from failing when the table already exists; every column is
   * TEXT and the primary key spans accountId, chatId and messageId.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `"+"MessageObjectTable"+"`(`accountId` TEXT, `chatId` TEXT, `messageId` TEXT, `senderId` TEXT, `date` TEXT, `info` TEXT, `status` TEXT, PRIMARY KEY(`accountId`, `chatId`, `messageId`))";
  }

  /**
   * Binds the three key fields in the order of the delete WHERE clause.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      MessageObject model) {
    statement.bindStringOrNull(1, model.accountId);
    statement.bindStringOrNull(2, model.chatId);
    statement.bindStringOrNull(3, model.messageId);
  }

  /**
   * Its column order must stay in step with bindToInsertStatement, which binds by position only.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `"+"MessageObjectTable"+"`(`accountId`,`chatId`,`messageId`,`senderId`,`date`,`info`,`status`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `"+"MessageObjectTable"+"` SET `accountId`=?,`chatId`=?,`messageId`=?,`senderId`=?,`date`=?,`info`=?,`status`=? WHERE `accountId`=? AND `chatId`=? AND `messageId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `"+"MessageObjectTable"+"` WHERE `accountId`=? AND `chatId`=? AND `messageId`=?";
  }
}
