/*
 * Maps DownloadExtra objects to and from `DownloadExtraTable` for DBFlow, with fileId as the sole
 * primary key and downloadId as a plain column. The SQL strings, statement bindings and
 * allProperties all use the order fileId, downloadId. Update, delete and exists locate the row by
 * fileId alone, so at most one downloadId is kept per file id.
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

public final class DownloadExtraAdapter extends ModelAdapter<DownloadExtra> {
    public static final Property<String> fileId = new Property<>(DownloadExtra.class, "fileId");

    public static final Property<String> downloadId = new Property<>(DownloadExtra.class, "downloadId");

    public static final IProperty[] allProperties = {fileId, downloadId};

    public DownloadExtraAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, DownloadExtra downloadExtra, int start) {
        databaseStatement.bindStringOrNull(1 + start, downloadExtra.fileId);
        databaseStatement.bindStringOrNull(2 + start, downloadExtra.downloadId);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, DownloadExtra downloadExtra) {
        databaseStatement.bindStringOrNull(1, downloadExtra.fileId);
        databaseStatement.bindStringOrNull(2, downloadExtra.downloadId);
        databaseStatement.bindStringOrNull(3, downloadExtra.fileId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, DownloadExtra downloadExtra) {
        databaseStatement.bindStringOrNull(1, downloadExtra.fileId);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, DownloadExtra downloadExtra) {
        contentValues.put("`fileId`", downloadExtra.fileId);
        contentValues.put("`downloadId`", downloadExtra.downloadId);
    }

    @Override
    public final boolean exists(DownloadExtra downloadExtra, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf()
                .from(DownloadExtra.class).where(getPrimaryConditionClause(downloadExtra)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DownloadExtra downloadExtra) {
        final OperatorGroup clause = OperatorGroup.clause();
        clause.and(fileId.eq(downloadExtra.fileId));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DownloadExtra downloadExtra) {
        downloadExtra.fileId = cursor.getStringOrDefault(0);
        downloadExtra.downloadId = cursor.getStringOrDefault(1);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final Class<DownloadExtra> getModelClass() {
        return DownloadExtra.class;
    }

    @Override
    public final String getTableName() {
        return "`DownloadExtraTable`";
    }

    @Override
    public final String getCreationQuery() {
        // fileId is the primary key, so inserting a second row for the same fileId fails.
        return "CREATE TABLE IF NOT EXISTS `DownloadExtraTable`(`fileId` TEXT, `downloadId` TEXT, PRIMARY KEY(`fileId`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DownloadExtraTable`(`fileId`,`downloadId`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DownloadExtraTable` SET `fileId`=?,`downloadId`=? WHERE `fileId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DownloadExtraTable` WHERE `fileId`=?";
    }

    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`fileId`": {
                return fileId;
            }
            case "`downloadId`": {
                return downloadId;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final DownloadExtra newInstance() {
        return new DownloadExtra();
    }
}
