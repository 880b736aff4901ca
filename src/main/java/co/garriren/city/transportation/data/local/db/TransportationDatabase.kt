package co.garriren.city.transportation.data.local.db

import androidx.room.RoomDatabase
import app.database2.CurrentTripView
import app.database2.FavouritesView
import app.database2.PositionPointsView
import app.database2.ProfileView
import app.database2.ReservationView
import app.database2.SettingsView

/**
 * Each DAO comes from an abstract accessor on this RoomDatabase subclass, so callers reach all
 * tables through one database instance.
 */
abstract class TransportationDatabase : RoomDatabase() {
    abstract fun currentTripDao(): CurrentTripView
    abstract fun favouritesDao(): FavouritesView
    abstract fun profileDao(): ProfileView
    abstract fun reservationDao(): ReservationView
    abstract fun positionPointsDao(): PositionPointsView
    abstract fun settingsDao(): SettingsView

    companion object {
    }
}
