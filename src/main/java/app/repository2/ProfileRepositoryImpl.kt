/*
 * Converts profiles between the domain ProfileTable and the local data source's entity form, using
 * toProfileTableEntity when saving and toProfileTable when loading.
 */
package app.repository2

import app.di.transport.ProfileLocalDataSource
import app.mapper7.toProfileTable
import app.mapper7.toProfileTableEntity
import co.garriren.city.transportation.domain.model.ProfileTable
import repository2.ProfileStore

class ProfileRepositoryImpl(
    private val dataSource: ProfileLocalDataSource
) : ProfileStore {
    override fun clearProfile() {
        dataSource.clearProfile()
    }

    /**
     * null when no profile is stored.
     */
    override fun getProfile(): ProfileTable? =
        dataSource.loadProfile()?.toProfileTable()
    /**
     * Hands the converted entity, not the domain object, to the data source.
     */
    override fun saveProfile(profileTable: ProfileTable) {
        dataSource.saveProfile(profileTable.toProfileTableEntity())
    }
}
