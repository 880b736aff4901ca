/*
 * Builds the gender repository from a gender feed holder and entity mapper, returned as
 * ProfileApi; each call creates a new GenderRepositoryImpl.
 */
package app.module

import api2.ProfileApi
import app.repository.GenderRepositoryImpl
import factory.GenderEntityMapper
import co.garriren.city.data.api.datasource.gender.GenderFeedHolder

class GenderRepositoryModule {

    fun createGenderRepository(
        genderFeedDataSourceFactory: GenderFeedHolder,
        genderEntityMapper: GenderEntityMapper
    ): ProfileApi {
        return GenderRepositoryImpl(genderFeedDataSourceFactory, genderEntityMapper)
    }
}
