/*
 * Maps Contact2 objects to and from the `ContactTable` SQLite table for DBFlow, whose ModelAdapter
 * base calls these methods when models are saved, updated, deleted or loaded. The column order is
 * name, phone, userId, avatar, value. The SQL strings, the bind methods and allProperties must all
 * keep that order so that parameter indices line up. Rows are identified by the composite key
 * (name, phone): the update and delete statements, exists and getPrimaryConditionClause all match
 * on both columns. Reads go through loadFromCursor by column name, and writes go through prepared
 * statements or ContentValues.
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

public final class ContactAdapter extends ModelAdapter<Contact2> {
    public static final Property<String> name = new Property<>(Contact2.class, "name");

    public static final Property<String> phone = new Property<>(Contact2.class, "phone");

    public static final Property<String> userId = new Property<>(Contact2.class, "userId");

    public static final Property<String> avatar = new Property<>(Contact2.class, "avatar");

    public static final Property<String> value = new Property<>(Contact2.class, "value");

    /**
     * Listed in table column order and returned by getAllColumnProperties. A new column must be
     * added here as well as to every SQL string and bind method.
     */
    public static final IProperty[] allProperties = {name, phone, userId, avatar, value};

    public ContactAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Contact2 contact2, int start) {
        databaseStatement.bindStringOrNull(1 + start, contact2.name);
        databaseStatement.bindStringOrNull(2 + start, contact2.phone);
        databaseStatement.bindStringOrNull(3 + start, contact2.userId);
        databaseStatement.bindStringOrNull(4 + start, contact2.avatar);
        databaseStatement.bindStringOrNull(5 + start, contact2.value);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Contact2 contact2) {
        databaseStatement.bindStringOrNull(1, contact2.name);
        databaseStatement.bindStringOrNull(2, contact2.phone);
        databaseStatement.bindStringOrNull(3, contact2.userId);
        databaseStatement.bindStringOrNull(4, contact2.avatar);
        databaseStatement.bindStringOrNull(5, contact2.value);
        databaseStatement.bindStringOrNull(6, contact2.name);
        databaseStatement.bindStringOrNull(7, contact2.phone);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Contact2 contact2) {
        databaseStatement.bindStringOrNull(1, contact2.name);
        databaseStatement.bindStringOrNull(2, contact2.phone);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Contact2 contact2) {
        contentValues.put("`name`", contact2.name);
        contentValues.put("`phone`", contact2.phone);
        contentValues.put("`userId`", contact2.userId);
        contentValues.put("`avatar`", contact2.avatar);
        contentValues.put("`value`", contact2.value);
    }

    @Override
    public final boolean exists(Contact2 contact2, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf()
                .from(Contact2.class).where(getPrimaryConditionClause(contact2)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Contact2 contact2) {
        final OperatorGroup clause = OperatorGroup.clause();
        clause.and(name.eq(contact2.name));
        clause.and(phone.eq(contact2.phone));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Contact2 contact2) {
        contact2.name = cursor.getStringOrDefault("name");
        contact2.phone = cursor.getStringOrDefault("phone");
        contact2.userId = cursor.getStringOrDefault("userId");
        contact2.avatar = cursor.getStringOrDefault("avatar");
        contact2.value = cursor.getStringOrDefault("value");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final Class<Contact2> getModelClass() {
        return Contact2.class;
    }

    @Override
    public final String getTableName() {
        return "`ContactTable`";
    }

    @Override
    public final String getCreationQuery() {
        // The primary key spans name and phone, so ("Ann", "555") and ("Ann", "556") are two rows,
        // while inserting the same pair twice violates the key.
        return "CREATE TABLE IF NOT EXISTS `ContactTable`(`name` TEXT, `phone` TEXT, `userId` TEXT, `avatar` TEXT, `value` TEXT, PRIMARY KEY(`name`, `phone`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ContactTable`(`name`,`phone`,`userId`,`avatar`,`value`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ContactTable` SET `name`=?,`phone`=?,`userId`=?,`avatar`=?,`value`=? WHERE `name`=? AND `phone`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ContactTable` WHERE `name`=? AND `phone`=?";
    }

    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`name`": {
                return name;
            }
            case "`phone`": {
                return phone;
            }
            case "`userId`": {
                return userId;
            }
            case "`avatar`": {
                return avatar;
            }
            case "`value`": {
                return value;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final Contact2 newInstance() {
        return new Contact2();
    }
}
