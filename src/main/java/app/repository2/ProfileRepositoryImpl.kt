package app.repository2

import app.di.transport.ProfileLocalDataSource
import app.mapper7.ProfileTableMapper
import co.garriren.city.transportation.domain.model.ProfileTable
import repository2.ProfileStore

class ProfileRepositoryImpl(
    private val dataSource: ProfileLocalDataSource
) : ProfileStore {
    override fun clearProfile() {
        dataSource.clearProfile()
    }

    /**
     * Whatever loadProfile returns goes to the mapper unchecked, so ProfileTableMapper decides
     * whether the result is null.
     */
    override fun getProfile(): ProfileTable? =
        ProfileTableMapper.toProfileTable(dataSource.loadProfile())
    override fun saveProfile(profileTable: ProfileTable) {
        dataSource.saveProfile(ProfileTableMapper.toProfileTableEntity(profileTable))
    }
}
