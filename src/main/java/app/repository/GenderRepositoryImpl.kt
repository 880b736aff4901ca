/*
 * Implements fetchProfile by loading genders from the holder's source with no arguments and
 * mapping them into a GenderResponse, followed by resumeWithError.
 */
package app.repository

import api.model.GenderResponse
import api2.ProfileApi
import app.factory2.resumeWithError
import factory.GenderEntityMapper
import co.garriren.city.data.api.datasource.gender.GenderFeedHolder
import io.reactivex.Single

class GenderRepositoryImpl(
    private val startupInfoFeedDataSourceFactory: GenderFeedHolder,
    private val genderEntityMapper: GenderEntityMapper
): ProfileApi {
    override fun fetchProfile(): Single<GenderResponse> = startupInfoFeedDataSourceFactory.source.getGenders().map {
        genderEntityMapper.toGenderResponse(it)
    }.resumeWithError()
}
