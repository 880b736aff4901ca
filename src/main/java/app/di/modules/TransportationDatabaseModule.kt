/*
 * Builds the Room database "transportation.db". Going from version 17 to 18 adds a task_id column.
 * Any other version change with no migration drops and recreates the tables, losing their data.
 * Queries are allowed on the main thread.
 */
package app.di.modules

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import co.garriren.city.transportation.data.local.db.TransportationDatabase

class TransportationDatabaseModule {

    private val migration = TransportationMigration17To18()

    fun provideDatabase(context: Context): TransportationDatabase {
        return Room
                .databaseBuilder(context, TransportationDatabase::class.java, "transportation.db")
                .addMigrations(migration)
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
    }

    private class TransportationMigration17To18 : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The new column is a nullable INTEGER, so rows that already exist get null for it.
            database.execSQL("ALTER TABLE SetPositionPointsTable ADD COLUMN task_id INTEGER")
        }
    }
}
