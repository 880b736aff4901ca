/*
 * Room database implementation for six wallet tables. It builds the SQLite open helper, creates
 * and checks the schema, hands out one lazily created DAO per interface, and deletes all rows on
 * request. Opening goes through createOpenHelper, whose delegate creates the tables in a new file,
 * drops them on a destructive migration, and on each open compares the live schema with the
 * expected one column by column. The DAO getters share this object's monitor for lazy creation.
 * Each DAO is built with this database, so its queries run through the same open helper.
 * createInvalidationTracker and onOpen together make change notifications cover every table listed
 * here.
 */
package co.garriren.city.wallet.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.wallet.dao.ApiConfigDao;
import app.wallet.dao.ContactsDao;
import app.wallet.dao.CreditAccountConfigsDao;
import app.wallet.dao.CreditAccountDao;
import app.wallet.dao.CurrencyDao;
import app.wallet.dao.SettingsDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WalletModuleDatabase_Impl extends WalletModuleDatabase {
    /**
     * Each DAO field starts null and its getter fills it at most once; volatile lets a thread that
     * reads a non-null value also see the fully built DAO without taking the lock.
     */
    public volatile ApiConfigDao _apiConfigDao;

    public volatile CreditAccountConfigsDao _creditAccountConfigsDao;

    public volatile CreditAccountDao _creditAccountDao;

    public volatile CurrencyDao _currencyDao;

    public volatile SettingsDao _settingsDao;

    public volatile ContactsDao _contactsDao;

    /**
     * Returns the single ApiConfigDao for this database, creating it on first use with
     * double-checked locking; the other five getters follow the same pattern.
     */
    @Override
    public ApiConfigDao apiConfigDao() {
        // Once the DAO exists, callers return here and never take the lock.
        if (_apiConfigDao != null) {
            return _apiConfigDao;
        }
        synchronized (this) {
            // Rechecked under the lock because two threads can both pass the first check; without
            // this check the second thread would replace the DAO the first one built.
            if (_apiConfigDao == null) {
                _apiConfigDao = new app.wallet.dao.ApiConfigDaoImpl(this);
            }
            return _apiConfigDao;
        }
    }

    /**
     * Uses the same lazy pattern and the same monitor as apiConfigDao, so creating any one DAO
     * briefly blocks creation of the others.
     */
    @Override
    public ContactsDao contactsDao() {
        if (_contactsDao != null) {
            return _contactsDao;
        }
        synchronized (this) {
            if (_contactsDao == null) {
                _contactsDao = new app.wallet.dao.ContactsDaoImpl(this);
            }
            return _contactsDao;
        }
    }

    @Override
    public CreditAccountConfigsDao creditAccountConfigsDao() {
        if (_creditAccountConfigsDao != null) {
            return _creditAccountConfigsDao;
        }
        synchronized (this) {
            if (_creditAccountConfigsDao == null) {
                _creditAccountConfigsDao = new app.wallet.dao.CreditAccountConfigsDaoImpl(this);
            }
            return _creditAccountConfigsDao;
        }
    }

    @Override
    public CreditAccountDao creditAccountDao() {
        if (_creditAccountDao != null) {
            return _creditAccountDao;
        }
        synchronized (this) {
            if (_creditAccountDao == null) {
                _creditAccountDao = new app.wallet.dao.CreditAccountDaoImpl(this);
            }
            return _creditAccountDao;
        }
    }

    /**
     * currencyDao and settingsDao are backed by CurrencyTableDaoImpl and SettingsTableDaoImpl, and
     * those class names must match the ones used in getRequiredTypeConverters.
     */
    @Override
    public CurrencyDao currencyDao() {
        if (_currencyDao != null) {
            return _currencyDao;
        }
        synchronized (this) {
            if (_currencyDao == null) {
                _currencyDao = new app.wallet.dao.CurrencyTableDaoImpl(this);
            }
            return _currencyDao;
        }
    }

    @Override
    public SettingsDao settingsDao() {
        if (_settingsDao != null) {
            return _settingsDao;
        }
        synchronized (this) {
            if (_settingsDao == null) {
                _settingsDao = new app.wallet.dao.SettingsTableDaoImpl(this);
            }
            return _settingsDao;
        }
    }

    /**
     * Deletes every row from all six tables in one transaction, then reclaims file space;
     * assertNotMainThread throws if this is called on the main thread.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        // The writable handle is fetched before the transaction so that the checkpoint and VACUUM
        // after it run on that handle.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // No table declares a foreign key (see the validation below), so the delete order does
            // not matter; if any DELETE throws, setTransactionSuccessful is skipped and
            // endTransaction rolls back all six.
            _db.execSQL("DELETE FROM `apiConfigTable`");
            _db.execSQL("DELETE FROM `creditAccountConfigsTable`");
            _db.execSQL("DELETE FROM `creditAccountTable`");
            _db.execSQL("DELETE FROM `currencyTable`");
            _db.execSQL("DELETE FROM `settingsTable`");
            _db.execSQL("DELETE FROM `ContactsTable`");
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not the deletes succeeded, so the checkpoint and the VACUUM check
            // also run after a rollback.
            super.endTransaction();
            // A full WAL checkpoint copies logged pages back into the main database file; the
            // cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while one is still
            // open, for example when clearAllTables was called from inside a caller's own
            // transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Tells Room which tables to watch for changes. There are no shadow tables and no views, so
     * both maps stay empty, and a table added to the schema must also be named here or its
     * observers get no notifications.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "apiConfigTable",
                "creditAccountConfigsTable", "creditAccountTable", "currencyTable", "settingsTable",
                "ContactsTable");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 3 is the schema version; it must change together with createAllTables,
        // onValidateSchema and the two hashes passed after the delegate.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The key columns in each DDL statement are mirrored by primaryKeyPosition values
                // in onValidateSchema; in apiConfigTable, pins is the only non-key column declared
                // NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `apiConfigTable` (`_key` TEXT NOT NULL, `url` TEXT, `pins` TEXT NOT NULL, `cert` TEXT, PRIMARY KEY(`_key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `creditAccountConfigsTable` (`userAccountId` TEXT NOT NULL, `creditAccountNumber` TEXT NOT NULL, `_key` TEXT NOT NULL, `value` TEXT, `isJson` INTEGER, PRIMARY KEY(`userAccountId`, `creditAccountNumber`, `_key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `creditAccountTable` (`userAccountId` TEXT NOT NULL, `creditAccountNumber` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`userAccountId`, `creditAccountNumber`))");
                // currencyTable's key spans userAccountId, iso and symbol. For one account,
                // ("USD", "$") and ("USD", "US$") are two rows, while inserting the same triple
                // twice conflicts on the key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `currencyTable` (`userAccountId` TEXT NOT NULL, `iso` TEXT NOT NULL, `symbol` TEXT NOT NULL, `decimalPoints` INTEGER, PRIMARY KEY(`userAccountId`, `iso`, `symbol`))");
                // isJson is NOT NULL here but nullable in creditAccountConfigsTable, and
                // onValidateSchema checks each table with its own nullability.
                db.execSQL("CREATE TABLE IF NOT EXISTS `settingsTable` (`userAccountId` TEXT NOT NULL, `_key` TEXT NOT NULL, `value` TEXT, `isJson` INTEGER NOT NULL, PRIMARY KEY(`userAccountId`, `_key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ContactsTable` (`userId` TEXT NOT NULL, `avatar` TEXT, `name` TEXT, `phone` TEXT, `accountNumber` TEXT, `isGarriren` INTEGER NOT NULL, `didTheTransaction` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
                // Room's bookkeeping table holds one row with a fixed id. The hash stored there
                // equals the first hash passed to RoomOpenHelper, which compares the two when an
                // existing file is opened.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '52e773697e7f24b0db56736749f9f5eb')");
            }

            // Runs on a destructive migration. The tables are dropped before callbacks receive
            // onDestructiveMigration, and RoomOpenHelper then recreates them through
            // createAllTables.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `apiConfigTable`");
                db.execSQL("DROP TABLE IF EXISTS `creditAccountConfigsTable`");
                db.execSQL("DROP TABLE IF EXISTS `creditAccountTable`");
                db.execSQL("DROP TABLE IF EXISTS `currencyTable`");
                db.execSQL("DROP TABLE IF EXISTS `settingsTable`");
                db.execSQL("DROP TABLE IF EXISTS `ContactsTable`");
                // mCallbacks is null when no callback was registered, so each notification loop is
                // guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Called only for a newly created file, after createAllTables, so callbacks see the
            // empty tables.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set first because the invalidation tracker set up on the next line,
                // and any callback, may work through it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Removes Room's FTS sync triggers once a migration finishes.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Builds the expected TableInfo for each table and compares it with what
            // TableInfo.read finds in the file, returning at the first mismatch. A false result
            // makes RoomOpenHelper abort the open with this message, which names the entity class
            // and shows the expected and found schemas.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsApiConfigTable = new HashMap<>(4);
                // The Column arguments are name, type affinity, NOT NULL, position in the primary
                // key (0 for none), default value and origin; _key is the sole key column here.
                _columnsApiConfigTable.put("_key", new TableInfo.Column("_key", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsApiConfigTable.put("url", new TableInfo.Column("url", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsApiConfigTable.put("pins", new TableInfo.Column("pins", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsApiConfigTable.put("cert", new TableInfo.Column("cert", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysApiConfigTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesApiConfigTable = new HashSet<>(0);
                final TableInfo _infoApiConfigTable = new TableInfo("apiConfigTable",
                        _columnsApiConfigTable, _foreignKeysApiConfigTable, _indicesApiConfigTable);
                final TableInfo _existingApiConfigTable = TableInfo.read(db, "apiConfigTable");
                if (!_infoApiConfigTable.equals(_existingApiConfigTable)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "apiConfigTable(co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity).\n Expected:\n"
                            + _infoApiConfigTable + "\n Found:\n" + _existingApiConfigTable);
                }
                final HashMap<String, TableInfo.Column> _columnsCreditAccountConfigsTable =
                        new HashMap<>(5);
                _columnsCreditAccountConfigsTable.put("userAccountId", new TableInfo.Column("userAccountId",
                        "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCreditAccountConfigsTable.put("creditAccountNumber", new TableInfo.Column("creditAccountNumber",
                        "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                // _key is third in the composite key, matching PRIMARY KEY(userAccountId,
                // creditAccountNumber, _key); a wrong position makes equals fail even when the DDL
                // is right.
                _columnsCreditAccountConfigsTable.put("_key", new TableInfo.Column("_key", "TEXT", true, 3,
                        null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCreditAccountConfigsTable.put("value", new TableInfo.Column("value", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY));
                // isJson is nullable in this table, so it is declared with notNull false, unlike
                // isJson in settingsTable.
                _columnsCreditAccountConfigsTable.put("isJson", new TableInfo.Column("isJson", "INTEGER", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCreditAccountConfigsTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesCreditAccountConfigsTable = new HashSet<>(0);
                final TableInfo _infoCreditAccountConfigsTable = new TableInfo("creditAccountConfigsTable",
                        _columnsCreditAccountConfigsTable, _foreignKeysCreditAccountConfigsTable,
                        _indicesCreditAccountConfigsTable);
                final TableInfo _existingCreditAccountConfigsTable = TableInfo.read(db, "creditAccountConfigsTable");
                if (!_infoCreditAccountConfigsTable.equals(_existingCreditAccountConfigsTable)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "creditAccountConfigsTable(co.garriren.city.wallet.data.entity.tables.CreditAccountConfigsTableEntity).\n Expected:\n"
                            + _infoCreditAccountConfigsTable + "\n Found:\n" + _existingCreditAccountConfigsTable);
                }
                final HashMap<String, TableInfo.Column> _columnsCreditAccountTable = new HashMap<>(3);
                _columnsCreditAccountTable.put("userAccountId", new TableInfo.Column("userAccountId", "TEXT",
                        true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCreditAccountTable.put("creditAccountNumber", new TableInfo.Column("creditAccountNumber",
                        "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCreditAccountTable.put("value", new TableInfo.Column("value", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCreditAccountTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesCreditAccountTable = new HashSet<>(0);
                final TableInfo _infoCreditAccountTable = new TableInfo("creditAccountTable",
                        _columnsCreditAccountTable, _foreignKeysCreditAccountTable,
                        _indicesCreditAccountTable);
                final TableInfo _existingCreditAccountTable = TableInfo.read(db, "creditAccountTable");
                if (!_infoCreditAccountTable.equals(_existingCreditAccountTable)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "creditAccountTable(co.garriren.city.wallet.data.entity.tables.CreditAccountTableEntity).\n Expected:\n"
                            + _infoCreditAccountTable + "\n Found:\n" + _existingCreditAccountTable);
                }
                // Expects the three key columns in DDL order with positions 1 to 3; decimalPoints
                // is the only nullable column.
                final HashMap<String, TableInfo.Column> _columnsCurrencyTable = new HashMap<>(4);
                _columnsCurrencyTable.put("userAccountId", new TableInfo.Column("userAccountId", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCurrencyTable.put("iso", new TableInfo.Column("iso", "TEXT", true, 2, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsCurrencyTable.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 3, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsCurrencyTable.put("decimalPoints", new TableInfo.Column("decimalPoints", "INTEGER",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCurrencyTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesCurrencyTable = new HashSet<>(0);
                final TableInfo _infoCurrencyTable = new TableInfo("currencyTable", _columnsCurrencyTable,
                        _foreignKeysCurrencyTable, _indicesCurrencyTable);
                final TableInfo _existingCurrencyTable = TableInfo.read(db, "currencyTable");
                if (!_infoCurrencyTable.equals(_existingCurrencyTable)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "currencyTable(co.garriren.city.wallet.data.entity.tables.CurrencyTableEntity).\n Expected:\n"
                            + _infoCurrencyTable + "\n Found:\n" + _existingCurrencyTable);
                }
                final HashMap<String, TableInfo.Column> _columnsSettingsTable = new HashMap<>(4);
                _columnsSettingsTable.put("userAccountId", new TableInfo.Column("userAccountId", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSettingsTable.put("_key", new TableInfo.Column("_key", "TEXT", true, 2, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsSettingsTable.put("value", new TableInfo.Column("value", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                // Here isJson is NOT NULL, matching the settingsTable DDL.
                _columnsSettingsTable.put("isJson", new TableInfo.Column("isJson", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSettingsTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesSettingsTable = new HashSet<>(0);
                final TableInfo _infoSettingsTable = new TableInfo("settingsTable", _columnsSettingsTable,
                        _foreignKeysSettingsTable, _indicesSettingsTable);
                final TableInfo _existingSettingsTable = TableInfo.read(db, "settingsTable");
                if (!_infoSettingsTable.equals(_existingSettingsTable)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "settingsTable(co.garriren.city.wallet.data.entity.tables.SettingsTableEntity).\n Expected:\n"
                            + _infoSettingsTable + "\n Found:\n" + _existingSettingsTable);
                }
                // ContactsTable is keyed by userId alone, so it holds one row per userId; every
                // other text column may be null.
                final HashMap<String, TableInfo.Column> _columnsContactsTable = new HashMap<>(7);
                _columnsContactsTable.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsContactsTable.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsContactsTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsContactsTable.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsContactsTable.put("accountNumber", new TableInfo.Column("accountNumber", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY));
                // isGarriren and didTheTransaction are NOT NULL INTEGER columns, so the entity fields
                // must never map to null.
                _columnsContactsTable.put("isGarriren", new TableInfo.Column("isGarriren", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsContactsTable.put("didTheTransaction", new TableInfo.Column("didTheTransaction", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContactsTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesContactsTable = new HashSet<>(0);
                final TableInfo _infoContactsTable = new TableInfo("ContactsTable",
                        _columnsContactsTable, _foreignKeysContactsTable, _indicesContactsTable);
                final TableInfo _existingContactsTable = TableInfo.read(db, "ContactsTable");
                if (!_infoContactsTable.equals(_existingContactsTable)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "ContactsTable(co.garriren.city.wallet.data.entity.tables.ContactsTableEntity).\n Expected:\n"
                            + _infoContactsTable + "\n Found:\n" + _existingContactsTable);
                }
                // Reached only when all six tables match their expected schemas.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Nothing needs preparing before a migration, so this hook is empty.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }
        }, "52e773697e7f24b0db56736749f9f5eb", "f8f02c0a65722962c75202decce9f07a");
        // This configuration wraps the callback that drives creation, upgrade and opening of the
        // file named by config.name.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory taken from the configuration chooses the SQLite implementation behind the
        // returned helper.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Maps each DAO interface to the converter classes its implementation declares; Room uses this
     * to check that every required converter was supplied when the database was built.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // A new map is built on each call, with each of the six DAO interfaces as one key.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(ApiConfigDao.class, app.wallet.dao.ApiConfigDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CreditAccountConfigsDao.class,
                app.wallet.dao.CreditAccountConfigsDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CreditAccountDao.class, app.wallet.dao.CreditAccountDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CurrencyDao.class, app.wallet.dao.CurrencyTableDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SettingsDao.class, app.wallet.dao.SettingsTableDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ContactsDao.class, app.wallet.dao.ContactsDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
