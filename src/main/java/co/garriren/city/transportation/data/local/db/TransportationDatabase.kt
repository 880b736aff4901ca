/*
 * Declares the local Room database as an abstract class whose six abstract methods each return one
 * data-access type, covering current trip, favourites, profile, reservations, position points and
 * settings.
 */
package co.garriren.city.transportation.data.local.db

import androidx.room.RoomDatabase
import app.database2.CurrentTripView
import app.database2.PositionPointsView
import co.garriren.city.transportation.data.local.dao.FavouriteDao
import co.garriren.city.transportation.data.local.dao.ProfileDao
import co.garriren.city.transportation.data.local.dao.ReservationDao
import co.garriren.city.transportation.data.local.dao.SettingDao

/**
 * Because it is abstract it cannot be instantiated directly, so a concrete implementation must
 * supply every accessor below.
 */
abstract class TransportationDatabase : RoomDatabase() {
    abstract fun currentTripDao(): CurrentTripView
    abstract fun secondDao(): FavouriteDao
    abstract fun thirdDao(): ProfileDao
    abstract fun fourthDao(): ReservationDao
    abstract fun positionPointsDao(): PositionPointsView
    abstract fun settingDao(): SettingDao

    companion object {
    }
}
