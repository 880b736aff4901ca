package app.repository

import api.model.LogoutResponse
import api2.TripApi
import factory.LogoutEntityMapper
import co.garriren.city.data.api.datasource.logout.feed.LogoutFeedDataSourceHolder
import co.garriren.kupush.data.model.Token
import io.reactivex.Single

class LogoutRepositoryImpl(
    private val logoutFeedDataSourceFactory: LogoutFeedDataSourceHolder,
    private val logoutEntityDataMapper: LogoutEntityMapper
): TripApi {
    /**
     * ksmNumber may be null or empty and is passed to logout unchanged. This Single has no
     * resumeWithError, unlike most repositories here.
     */
    override fun createTrip(
        serviceId: String,
        token: String,
        identificationCode: String,
        platformId: String,
        ksmNumber: List<Token>?
    ): Single<LogoutResponse> = logoutFeedDataSourceFactory.dataSource.logout(
        serviceId,
        token,
        identificationCode,
        platformId,
        ksmNumber
    ).map {
        logoutEntityDataMapper.toLogoutResponse(it)
    }
}
