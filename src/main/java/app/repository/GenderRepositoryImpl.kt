package app.repository

import model.GenderResponse
import api2.ProfileApi
import util.resumeWithError
import factory.GenderEntityMapper
import co.garriren.city.data.api.datasource.gender.GenderFeedHolder
import reactive.Call

class GenderRepositoryImpl(
    private val startupInfoFeedDataSourceFactory: GenderFeedHolder,
    private val genderEntityMapper: GenderEntityMapper
): ProfileApi {
    /**
     * This takes no arguments. Each fetchProfile call asks the source for genders again and wraps
     * the result in resumeWithError.
     */
    override fun fetchProfile(): Call<GenderResponse> = startupInfoFeedDataSourceFactory.dataSource.getGenders().map {
        genderEntityMapper.toGenderResponse(it)
    }.resumeWithError()
}
