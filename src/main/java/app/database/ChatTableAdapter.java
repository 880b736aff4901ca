/*
 * Maps Chat objects onto ChatTable, where each row is keyed by accountId together with chatId, so
 * a given pair is stored at most once. The table has twelve text columns and one integer count.
 * They are listed in allColumns and repeated in the same order by the INSERT, UPDATE and CREATE
 * strings, the bind methods and ContentValues keys. Each SQL string's placeholders line up with
 * one bind method: the insert query with bindToInsertStatement, the update query with
 * bindToUpdateStatement, and the delete query with bindToDeleteStatement. Adding a column
 * therefore means editing all of these together so placeholder positions stay aligned.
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

public final class ChatTableAdapter extends ModelAdapter<Chat> {
  public static final Property<String> accountIdColumn = new Property<String>(Chat.class, "accountId");

  public static final Property<String> chatIdColumn = new Property<String>(Chat.class, "chatId");

  public static final Property<String> typeColumn = new Property<String>(Chat.class, "type");

  public static final Property<String> titleColumn = new Property<String>(Chat.class, "title");

  public static final Property<String> usernameColumn = new Property<String>(Chat.class, "username");

  public static final Property<String> firstNameColumn = new Property<String>(Chat.class, "firstName");

  public static final Property<String> lastNameColumn = new Property<String>(Chat.class, "lastName");

  public static final Property<String> photoColumn = new Property<String>(Chat.class, "photo");

  public static final Property<String> descriptionColumn = new Property<String>(Chat.class, "description");

  public static final Property<String> inviteLinkColumn = new Property<String>(Chat.class, "inviteLink");

  public static final Property<String> pinnedMessageColumn = new Property<String>(Chat.class, "pinnedMessage");

  public static final Property<String> permissionsColumn = new Property<String>(Chat.class, "permissions");

  /**
   * The only non-text column; it is bound with bindLong and stored as INTEGER.
   */
  public static final Property<Long> unreadMessagesCountColumn = new Property<Long>(Chat.class, "unreadMessagesCount");

  /**
   * Thirteen entries in table column order; getAllColumnProperties returns this same array.
   */
  public static final IProperty[] allColumns = new IProperty[]{accountIdColumn, chatIdColumn, typeColumn, titleColumn, usernameColumn, firstNameColumn, lastNameColumn, photoColumn, descriptionColumn, inviteLinkColumn, pinnedMessageColumn, permissionsColumn, unreadMessagesCountColumn};

  public ChatTableAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Thirteen values fill placeholders start+1 through start+13 of the INSERT; with start 0,
   * accountId takes slot 1 and unreadMessagesCount slot 13.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Chat model, int start) {
    statement.bindStringOrNull(1 + start, model.accountId);
    statement.bindStringOrNull(2 + start, model.chatId);
    statement.bindStringOrNull(3 + start, model.type);
    statement.bindStringOrNull(4 + start, model.title);
    statement.bindStringOrNull(5 + start, model.username);
    statement.bindStringOrNull(6 + start, model.firstName);
    statement.bindStringOrNull(7 + start, model.lastName);
    statement.bindStringOrNull(8 + start, model.photo);
    statement.bindStringOrNull(9 + start, model.description);
    statement.bindStringOrNull(10 + start, model.inviteLink);
    statement.bindStringOrNull(11 + start, model.pinnedMessage);
    statement.bindStringOrNull(12 + start, model.permissions);
    statement.bindLong(13 + start, model.unreadMessagesCount);
  }

  /**
   * Slots 1 to 13 are the SET list in insert order, and slots 14 and 15 repeat accountId and
   * chatId for the WHERE clause. Because the WHERE values come from the model as it is now,
   * editing either key field before an update points the statement at a different row instead of
   * renaming the stored one.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Chat model) {
    statement.bindStringOrNull(1, model.accountId);
    statement.bindStringOrNull(2, model.chatId);
    statement.bindStringOrNull(3, model.type);
    statement.bindStringOrNull(4, model.title);
    statement.bindStringOrNull(5, model.username);
    statement.bindStringOrNull(6, model.firstName);
    statement.bindStringOrNull(7, model.lastName);
    statement.bindStringOrNull(8, model.photo);
    statement.bindStringOrNull(9, model.description);
    statement.bindStringOrNull(10, model.inviteLink);
    statement.bindStringOrNull(11, model.pinnedMessage);
    statement.bindStringOrNull(12, model.permissions);
    statement.bindLong(13, model.unreadMessagesCount);
    statement.bindStringOrNull(14, model.accountId);
    statement.bindStringOrNull(15, model.chatId);
  }

  /**
   * Binds only the two key fields, matching the two placeholders of getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Chat model) {
    statement.bindStringOrNull(1, model.accountId);
    statement.bindStringOrNull(2, model.chatId);
  }

  /**
   * Keys carry backticks to match the quoted column names used in the SQL strings;
   * unreadMessagesCount is put as a number and the other twelve as strings.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Chat model) {
    values.put("`accountId`", model.accountId);
    values.put("`chatId`", model.chatId);
    values.put("`type`", model.type);
    values.put("`title`", model.title);
    values.put("`username`", model.username);
    values.put("`firstName`", model.firstName);
    values.put("`lastName`", model.lastName);
    values.put("`photo`", model.photo);
    values.put("`description`", model.description);
    values.put("`inviteLink`", model.inviteLink);
    values.put("`pinnedMessage`", model.pinnedMessage);
    values.put("`permissions`", model.permissions);
    values.put("`unreadMessagesCount`", model.unreadMessagesCount);
  }

  /**
   * Uses a count query limited by getPrimaryConditionClause, so existence is decided by accountId
   * and chatId alone, whatever the other fields hold.
   */
  @Override
  public final boolean exists(Chat model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(Chat.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Both key columns are joined with AND, so a model with the same chatId under another accountId
   * does not match.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(Chat model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(accountIdColumn.eq(model.accountId));
    clause.and(chatIdColumn.eq(model.chatId));
    return clause;
  }

  /**
   * Reads each column by name rather than by position, so the column order of the cursor's query
   * does not matter; absent or NULL columns fall back to the cursor's default.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, Chat model) {
    model.accountId = cursor.getStringOrDefault("accountId");
    model.chatId = cursor.getStringOrDefault("chatId");
    model.type = cursor.getStringOrDefault("type");
    model.title = cursor.getStringOrDefault("title");
    model.username = cursor.getStringOrDefault("username");
    model.firstName = cursor.getStringOrDefault("firstName");
    model.lastName = cursor.getStringOrDefault("lastName");
    model.photo = cursor.getStringOrDefault("photo");
    model.description = cursor.getStringOrDefault("description");
    model.inviteLink = cursor.getStringOrDefault("inviteLink");
    model.pinnedMessage = cursor.getStringOrDefault("pinnedMessage");
    model.permissions = cursor.getStringOrDefault("permissions");
    model.unreadMessagesCount = cursor.getLongOrDefault("unreadMessagesCount");
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final Class<Chat> getModelClass() {
    return Chat.class;
  }

  @Override
  public final String getTableName() {
    return "`ChatTable`";
  }

  /**
   * Normalises the name with backticks first, so pinnedMessage and `pinnedMessage` both return
   * pinnedMessageColumn; unknown names, such as a column of ChatPageTable, throw
   * IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`accountId`": {
        return accountIdColumn;
      }
      case "`chatId`": {
        return chatIdColumn;
      }
      case "`type`": {
        return typeColumn;
      }
      case "`title`": {
        return titleColumn;
      }
      case "`username`": {
        return usernameColumn;
      }
      case "`firstName`": {
        return firstNameColumn;
      }
      case "`lastName`": {
        return lastNameColumn;
      }
      case "`photo`": {
        return photoColumn;
      }
      case "`description`": {
        return descriptionColumn;
      }
      case "`inviteLink`": {
        return inviteLinkColumn;
      }
      case "`pinnedMessage`": {
        return pinnedMessageColumn;
      }
      case "`permissions`": {
        return permissionsColumn;
      }
      case "`unreadMessagesCount`": {
        return unreadMessagesCountColumn;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final Chat newInstance() {
    return new Chat();
  }

  /**
   * Thirteen placeholders, one per column in allColumns order, which bindToInsertStatement fills.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ChatTable`(`accountId`,`chatId`,`type`,`title`,`username`,`firstName`,`lastName`,`photo`,`description`,`inviteLink`,`pinnedMessage`,`permissions`,`unreadMessagesCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS makes this a no-op when the table is already present, so it will not add new
   * columns to an existing table.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ChatTable`(`accountId` TEXT, `chatId` TEXT, `type` TEXT, `title` TEXT, `username` TEXT, `firstName` TEXT, `lastName` TEXT, `photo` TEXT, `description` TEXT, `inviteLink` TEXT, `pinnedMessage` TEXT, `permissions` TEXT, `unreadMessagesCount` INTEGER, PRIMARY KEY(`accountId`, `chatId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatTable` WHERE `accountId`=? AND `chatId`=?";
  }

  /**
   * Fifteen placeholders: thirteen SET values, then the two key values of the WHERE clause, as
   * bound by bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ChatTable` SET `accountId`=?,`chatId`=?,`type`=?,`title`=?,`username`=?,`firstName`=?,`lastName`=?,`photo`=?,`description`=?,`inviteLink`=?,`pinnedMessage`=?,`permissions`=?,`unreadMessagesCount`=? WHERE `accountId`=? AND `chatId`=?";
  }
}
