/*
 * Opens transportation.db through Room's open helper and creates the tables when the file is new.
 * It lazily builds DAO objects that run hand-written SQL with bound arguments against the helper's
 * writable database. TABLES is the list that clearing, dropping, schema validation and the
 * invalidation tracker all walk. Writes that touch several rows, or that must swap one row for
 * another, run inside a RoomDatabase transaction so a failure part way rolls back.
 * room_master_table stays outside TABLES: it holds the identity hash that Room checks on each
 * open, and clearing or dropping leaves it in place.
 */
package co.garriren.city.transportation.data.local.db;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database2.CurrentTripView;
import app.database2.PositionPointsView;
import co.garriren.city.transportation.data.entity.CurrentTripInfoEntity;
import co.garriren.city.transportation.data.entity.ProfileTableEntity;
import co.garriren.city.transportation.data.entity.ReservationTripEntity;
import co.garriren.city.transportation.data.entity.SetPositionPointsEntity;
import co.garriren.city.transportation.data.entity.SettingEntity;
import co.garriren.city.transportation.data.entity.favourites.FavouriteEntity;
import co.garriren.city.transportation.data.local.dao.FavouriteDao;
import co.garriren.city.transportation.data.local.dao.ProfileDao;
import co.garriren.city.transportation.data.local.dao.ReservationDao;
import co.garriren.city.transportation.data.local.dao.SettingDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for transportation.db (schema version 18; 17→18 adds
 * SetPositionPointsTable.task_id, see TransportationDatabaseModule): six tables, one DAO each.
 * Table names here, in createAllTables, clearAllTables and the invalidation tracker must agree.
 */
public final class TransportationDatabase_Impl extends TransportationDatabase {
    /**
     * Each name is pasted into SQL as it stands in clearAllTables and dropAllTables, so entries
     * must be plain identifiers without backticks.
     */
    static final String[] TABLES = {"FavouriteTable", "ProfileTable", "ReservationTripTable", "SettingTable",
            "CurrentTripTable", "SetPositionPointsTable"};

    /**
     * One field per DAO, null until its getter first runs; the getters are synchronized, so two
     * threads racing the first call still share one object.
     */
    private volatile FavouriteDao _favouriteDao;
    private volatile ProfileDao _profileDao;
    private volatile ReservationDao _reservationDao;
    private volatile SettingDao _settingDao;
    private volatile CurrentTripView _currentTripDao;
    private volatile PositionPointsView _positionPointsDao;

    /**
     * Builds the favourites DAO on the first call and returns that same object afterwards; the
     * lock covers the null check and the assignment together.
     */
    @Override
    public synchronized FavouriteDao secondDao() {
        if (_favouriteDao == null) _favouriteDao = new FavouriteDaoImpl(this);
        return _favouriteDao;
    }

    @Override
    public synchronized ProfileDao thirdDao() {
        if (_profileDao == null) _profileDao = new ProfileDaoImpl(this);
        return _profileDao;
    }

    @Override
    public synchronized ReservationDao fourthDao() {
        if (_reservationDao == null) _reservationDao = new ReservationDaoImpl(this);
        return _reservationDao;
    }

    @Override
    public synchronized SettingDao settingDao() {
        if (_settingDao == null) _settingDao = new SettingDaoImpl(this);
        return _settingDao;
    }

    @Override
    public synchronized CurrentTripView currentTripDao() {
        if (_currentTripDao == null) _currentTripDao = new CurrentTripDaoImpl(this);
        return _currentTripDao;
    }

    @Override
    public synchronized PositionPointsView positionPointsDao() {
        if (_positionPointsDao == null) _positionPointsDao = new PositionPointsDaoImpl(this);
        return _positionPointsDao;
    }

    /**
     * Empties every table in TABLES inside one transaction: if any DELETE throws, endTransaction
     * runs without the success mark and rolls all of them back. Tables are emptied, not dropped,
     * and room_master_table is untouched, so the next open still matches.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless main-thread queries were allowed when the
        // database was built.
        super.assertNotMainThread();
        // This is the same database that super.beginTransaction works on, so the deletes below
        // fall inside that transaction.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String table : TABLES) _db.execSQL("DELETE FROM `" + table + "`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Tracks only the base tables: the two empty maps mean there are no shadow tables and no
        // views to resolve into base tables.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The version given to the delegate is compared with the stored file's version to choose
        // between creating the tables and migrating them.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(18) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Runs on a new file and after a destructive migration; IF NOT EXISTS keeps a
                // rerun harmless. The DAOs below read columns by position, so these column lists
                // must agree with their SELECT and INSERT lists.
                db.execSQL("CREATE TABLE IF NOT EXISTS `FavouriteTable` (`id` INTEGER, `title` TEXT, `lat` REAL, `lng` REAL, `image` TEXT, `address` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileTable` (`id` INTEGER, `name` TEXT, `score` INTEGER, `avatar` TEXT, `balance` REAL, `currency` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ReservationTripTable` (`task_id` INTEGER, `time` TEXT, `origin` TEXT, `destination` TEXT, PRIMARY KEY(`task_id`))");
                // SettingTable.id is NOT NULL, which is why saveSetting falls back to id 1 instead
                // of binding null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SettingTable` (`id` INTEGER NOT NULL, `off_call` INTEGER, `user_data` TEXT, `lang` TEXT, PRIMARY KEY(`id`))");
                // area is NOT NULL with no default, so setCurrentTrip needs a non-null area or its
                // insert aborts; id is always the literal 1.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CurrentTripTable` (`id` INTEGER NOT NULL, `area` TEXT NOT NULL, `payment` TEXT, `status` TEXT, PRIMARY KEY(`id`))");
                // timestamp is the key, so two points with the same timestamp overwrite each
                // other, even under different task_id values.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SetPositionPointsTable` (`timestamp` INTEGER, `lat` REAL, `lng` REAL, `radius` REAL, `task_id` INTEGER, PRIMARY KEY(`timestamp`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash stored here must equal the first hash passed to RoomOpenHelper
                // below; on later opens Room compares the two and refuses a file whose hash
                // differs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f3b1c2e9a4d4e5f8a6b0c1d2e3f4a18')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the tables in TABLES, leaving room_master_table; the registered
                // callbacks then learn through onDestructiveMigration that the data is gone.
                for (String table : TABLES) db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) callback.onDestructiveMigration(db);
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) callback.onCreate(db);
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open connection on RoomDatabase and sets up the invalidation tracker
                // on it before any user callback sees the database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) callback.onOpen(db);
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Drops any FTS content-sync triggers that Room finds left over after the
                // migration.
                DBUtil.dropFtsSyncTriggers(db);
            }

            /** Each table must be there after a migration; a missing one fails the open. */
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Binds each name into a sqlite_master lookup and stops at the first table that is
                // absent, putting its name in the failure message; the columns are not compared.
                for (String table : TABLES) {
                    try (Cursor c = db.query("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new Object[]{table})) {
                        if (!c.moveToFirst()) return new RoomOpenHelper.ValidationResult(false, table + " missing");
                    }
                }
                // Every table was found, so RoomOpenHelper accepts the schema and opens the file.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }
        }, "7f3b1c2e9a4d4e5f8a6b0c1d2e3f4a18", "0c9d8e7f6a5b4c3d2e1f0a9b8c7d6e5f");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory from the database configuration builds the SQLite helper; the callback above
        // then runs the create, migrate and open steps.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * No DAO here needs a type converter: each of the six DAO classes maps to an empty list.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        for (Class<?> dao : new Class<?>[]{FavouriteDao.class, ProfileDao.class, ReservationDao.class, SettingDao.class,
                CurrentTripView.class, PositionPointsView.class}) {
            _typeConvertersMap.put(dao, Collections.<Class<?>>emptyList());
        }
        return _typeConvertersMap;
    }

    // ---- DAOs: SQL with bound values over the open helper's database ----

    abstract static class Dao {
        /**
         * Each DAO keeps the RoomDatabase and asks its open helper for the writable database on
         * every call, so its statements join any transaction already begun on db.
         */
        final RoomDatabase db;

        Dao(RoomDatabase db) {
            this.db = db;
        }

        /**
         * The bound args replace the ? marks in order, and a null arg binds SQL NULL.
         */
        void exec(String sql, Object... args) {
            db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
        }

        /**
         * The caller owns the returned cursor and must close it; every caller below does so with
         * try-with-resources.
         */
        Cursor query(String sql, Object... args) {
            return db.getOpenHelper().getWritableDatabase().query(sql, args);
        }

        /**
         * Cursor getters do not report NULL and may return 0 instead, so isNull is checked first.
         * Example: a favourite stored without lat reads back with lat null, not 0.0.
         */
        static Integer integer(Cursor c, int i) {
            return c.isNull(i) ? null : c.getInt(i);
        }

        static Long longOrNull(Cursor c, int i) {
            return c.isNull(i) ? null : c.getLong(i);
        }

        static Double real(Cursor c, int i) {
            return c.isNull(i) ? null : c.getDouble(i);
        }
    }

    /**
     * Favourites keyed by id: inserting an id that is already stored overwrites that row.
     */
    static final class FavouriteDaoImpl extends Dao implements FavouriteDao {
        FavouriteDaoImpl(RoomDatabase db) {
            super(db);
        }

        @Override
        public List<FavouriteEntity> getAll() {
            List<FavouriteEntity> list = new ArrayList<>();
            // Rows come back in ascending id order, and the constructor arguments follow the
            // SELECT's column order. An empty table gives an empty list, not null.
            try (Cursor c = query("SELECT id, title, lat, lng, image, address FROM FavouriteTable ORDER BY id")) {
                while (c.moveToNext()) {
                    list.add(new FavouriteEntity(integer(c, 0), c.getString(1), real(c, 2), real(c, 3), c.getString(4), c.getString(5)));
                }
            }
            return list;
        }

        @Override
        public void insert(FavouriteEntity f) {
            // OR REPLACE turns insert into an upsert on id. Because id is an INTEGER primary key,
            // SQLite gives a null id a fresh rowid.
            exec("INSERT OR REPLACE INTO FavouriteTable (id, title, lat, lng, image, address) VALUES (?,?,?,?,?,?)",
                    f.getId(), f.getTitle(), f.getLat(), f.getLng(), f.getImage(), f.getAddress());
        }

        @Override
        public void insertAll(List<FavouriteEntity> favourites) {
            // A null list does nothing; an empty list opens and commits an empty transaction.
            if (favourites == null) return;
            // The whole batch is one transaction: if any insert throws, none of its rows stay.
            // When the list repeats an id, the last copy is the one kept.
            db.beginTransaction();
            try {
                for (FavouriteEntity f : favourites) insert(f);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void delete(FavouriteEntity f) {
            // Matches on id alone and ignores the other fields; a null id compares as SQL NULL and
            // deletes nothing.
            exec("DELETE FROM FavouriteTable WHERE id = ?", f.getId());
        }

        @Override
        public void deleteAll() {
            exec("DELETE FROM FavouriteTable");
        }
    }

    static final class ProfileDaoImpl extends Dao implements ProfileDao {
        ProfileDaoImpl(RoomDatabase db) {
            super(db);
        }

        @Override
        public ProfileTableEntity getProfile() {
            // There is no ORDER BY, but insertProfile keeps at most one row, so LIMIT 1 reads that
            // row; an empty table returns null.
            try (Cursor c = query("SELECT id, name, score, avatar, balance, currency FROM ProfileTable LIMIT 1")) {
                if (!c.moveToFirst()) return null;
                return new ProfileTableEntity(integer(c, 0), c.getString(1), integer(c, 2), c.getString(3), real(c, 4), c.getString(5));
            }
        }

        @Override
        public void clearProfile() {
            exec("DELETE FROM ProfileTable");
        }

        /** One profile at a time: the row before is replaced. */
        @Override
        public void insertProfile(ProfileTableEntity p) {
            // Clearing and inserting share one transaction, so a failing insert rolls back to the
            // old profile instead of leaving none. The plain INSERT cannot conflict, because the
            // table has just been emptied.
            db.beginTransaction();
            try {
                clearProfile();
                exec("INSERT INTO ProfileTable (id, name, score, avatar, balance, currency) VALUES (?,?,?,?,?,?)",
                        p.getId(), p.getName(), p.getScore(), p.getAvatar(), p.getBalance(), p.getCurrency());
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    static final class ReservationDaoImpl extends Dao implements ReservationDao {
        ReservationDaoImpl(RoomDatabase db) {
            super(db);
        }

        @Override
        public void saveTrip(ReservationTripEntity t) {
            // Upsert keyed by task_id: saving the same task again replaces its time, origin and
            // destination.
            exec("INSERT OR REPLACE INTO ReservationTripTable (task_id, time, origin, destination) VALUES (?,?,?,?)",
                    t.getTaskId(), t.getTime(), t.getOrigin(), t.getDestination());
        }

        @Override
        public void deleteTripById(int taskId) {
            // Deleting a task_id that is not stored changes nothing and raises no error.
            exec("DELETE FROM ReservationTripTable WHERE task_id = ?", taskId);
        }
    }

    static final class SettingDaoImpl extends Dao implements SettingDao {
        SettingDaoImpl(RoomDatabase db) {
            super(db);
        }

        @Override
        public SettingEntity getSetting() {
            try (Cursor c = query("SELECT id, off_call, user_data, lang FROM SettingTable LIMIT 1")) {
                if (!c.moveToFirst()) return null;
                // off_call is stored as an integer: any non-zero value reads as true, and NULL
                // reads as null.
                return new SettingEntity(integer(c, 0), c.isNull(1) ? null : c.getInt(1) != 0, c.getString(2), c.getString(3));
            }
        }

        /** One settings row: saving replaces it. */
        @Override
        public void saveSetting(SettingEntity s) {
            db.beginTransaction();
            try {
                // Delete and insert run in one transaction, which keeps exactly one settings row;
                // if the insert fails, the old row comes back.
                exec("DELETE FROM SettingTable");
                // id falls back to 1 because the column is NOT NULL, and the Boolean offCall is
                // stored as 1, 0 or NULL. Example: id null with offCall false gives the row (1, 0,
                // userData, lang).
                exec("INSERT INTO SettingTable (id, off_call, user_data, lang) VALUES (?,?,?,?)",
                        s.getId() == null ? 1 : s.getId(), s.getOffCall() == null ? null : (s.getOffCall() ? 1 : 0),
                        s.getUserData(), s.getLang());
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /** The running trip's area, payment and status: one row (id 1). */
    static final class CurrentTripDaoImpl extends Dao implements CurrentTripView {
        CurrentTripDaoImpl(RoomDatabase db) {
            super(db);
        }

        @Override
        public CurrentTripInfoEntity getCurrentTrip() {
            // Reads only the area and payment of row 1; status is not part of the result, and a
            // missing row gives null.
            try (Cursor c = query("SELECT area, payment FROM CurrentTripTable WHERE id = 1")) {
                return c.moveToFirst() ? new CurrentTripInfoEntity(c.getString(0), c.getString(1)) : null;
            }
        }

        @Override
        public void setCurrentTrip(CurrentTripInfoEntity trip) {
            // OR REPLACE deletes row 1 and writes it again, so the subquery copies the old status
            // into the new row; when there was no earlier row it yields NULL. A status set earlier
            // therefore survives a change of area or payment.
            exec("INSERT OR REPLACE INTO CurrentTripTable (id, area, payment, status) VALUES (1, ?, ?, "
                    + "(SELECT status FROM CurrentTripTable WHERE id = 1))", trip.getArea(), trip.getPayment());
        }

        @Override
        public void clearCurrentTrip() {
            // Removes the whole row, status included; setTripStatus stores nothing after this
            // until setCurrentTrip runs again.
            exec("DELETE FROM CurrentTripTable");
        }

        @Override
        public void setTripStatus(String status) {
            // This is an UPDATE only: when row 1 is absent it changes nothing, so setCurrentTrip
            // must run first.
            exec("UPDATE CurrentTripTable SET status = ? WHERE id = 1", status);
        }
    }

    /** Positions recorded during a trip, keyed by their timestamp, read back per task in order. */
    static final class PositionPointsDaoImpl extends Dao implements PositionPointsView {
        PositionPointsDaoImpl(RoomDatabase db) {
            super(db);
        }

        @Override
        public List<SetPositionPointsEntity> getPositionPoints(Integer taskId) {
            List<SetPositionPointsEntity> list = new ArrayList<>();
            // A null taskId reads the points of every task, otherwise only that task's points.
            // Both queries order by timestamp, and findNearestPointIndex counts its index in that
            // order.
            try (Cursor c = taskId == null
                    ? query("SELECT timestamp, lat, lng, radius, task_id FROM SetPositionPointsTable ORDER BY timestamp")
                    : query("SELECT timestamp, lat, lng, radius, task_id FROM SetPositionPointsTable WHERE task_id = ? ORDER BY timestamp", taskId)) {
                while (c.moveToNext()) {
                    // radius is read as a float, and each nullable column is checked so that NULL
                    // stays null.
                    list.add(new SetPositionPointsEntity(longOrNull(c, 0), real(c, 1), real(c, 2),
                            c.isNull(3) ? null : c.getFloat(3), integer(c, 4)));
                }
            }
            return list;
        }

        @Override
        public void addPositionPoint(SetPositionPointsEntity p) {
            // Upsert on timestamp: a point with a timestamp that is already stored replaces the
            // old point, whatever its task_id.
            exec("INSERT OR REPLACE INTO SetPositionPointsTable (timestamp, lat, lng, radius, task_id) VALUES (?,?,?,?,?)",
                    p.getTimestamp(), p.getLat(), p.getLng(), p.getRadius(), p.getTaskId());
        }

        @Override
        public void deletePositionPoint(long timestamp) {
            exec("DELETE FROM SetPositionPointsTable WHERE timestamp = ?", timestamp);
        }

        @Override
        public void clearPositionPoints() {
            // Clears the points of every task, not of one.
            exec("DELETE FROM SetPositionPointsTable");
        }

        /** Index (in recording order) of the stored point nearest to lat/lon; -1 when none is stored. */
        @Override
        public int findNearestPointIndex(double lat, double lon) {
            // Scans the stored points of all tasks; the returned index is a position in this
            // timestamp-ordered list.
            List<SetPositionPointsEntity> points = getPositionPoints(null);
            int best = -1;
            double bestDistance = Double.MAX_VALUE;
            for (int i = 0; i < points.size(); i++) {
                SetPositionPointsEntity p = points.get(i);
                // A point with a missing coordinate is skipped, but it still counts toward the
                // index of every point after it.
                if (p.getLat() == null || p.getLng() == null) continue;
                // Squared difference in degrees, with lat and lng weighed alike; no square root is
                // taken, since it would not change which point is nearest. Example: points (0,0)
                // and (1,1) with query (0.9,0.9) give d values of 1.62 and 0.02, so index 1 wins.
                double d = (p.getLat() - lat) * (p.getLat() - lat) + (p.getLng() - lon) * (p.getLng() - lon);
                // The comparison is strict, so on a tie the earlier point keeps the index.
                if (d < bestDistance) {
                    bestDistance = d;
                    best = i;
                }
            }
            // Also -1 when every stored point is missing a coordinate.
            return best;
        }
    }
}
