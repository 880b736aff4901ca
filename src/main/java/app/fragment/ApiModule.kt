package app.fragment

import api2.TripApi
import app.repository.LogoutRepositoryImpl
import co.garriren.city.data.api.datasource.logout.feed.LogoutFeedDataSourceHolder
import factory.LogoutEntityMapper

/** The logout repository's module that LogoutFeedFactory calls; a new repository on each call. */
class ApiModule {

    fun provideTripApi(logoutFeedDataSourceHolder: LogoutFeedDataSourceHolder,
                       logoutEntityMapper: LogoutEntityMapper): TripApi {
        return LogoutRepositoryImpl(logoutFeedDataSourceHolder, logoutEntityMapper)
    }
}
