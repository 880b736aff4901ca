/*
 * Wraps the profile queries of thirdDao from TransportationDatabase: loadProfile reads the stored
 * ProfileTableEntity or null, saveProfile inserts one, and clearProfile deletes it.
 */
package app.di.transport

import co.garriren.city.transportation.data.entity.ProfileTableEntity
import co.garriren.city.transportation.data.local.db.TransportationDatabase

class ProfileLocalDataSource(private val transportationDatabase: TransportationDatabase) {

    fun loadProfile(): ProfileTableEntity? = transportationDatabase.thirdDao().getProfile()

    fun clearProfile() {
        transportationDatabase.thirdDao().clearProfile()
    }

    fun saveProfile(profileTableEntity: ProfileTableEntity) {
        transportationDatabase.thirdDao().insertProfile(profileTableEntity)
    }
}
