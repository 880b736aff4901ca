package app.fragment

import api2.BookingApi
import app.repository.NewFeaturesRepositoryImpl
import co.garriren.city.data.api.datasource.new_features.feed.NewFeaturesFeedDataSourceHolder
import factory.NewFeaturesEntityMapper

/** The new-features repository's module that NewFeaturesFeedFactory calls; a new repository on each call. */
class NewFeaturesFeedModule {

    fun provideBookingApi(newFeaturesFeedDataSourceHolder: NewFeaturesFeedDataSourceHolder,
                          newFeaturesEntityMapper: NewFeaturesEntityMapper): BookingApi {
        return NewFeaturesRepositoryImpl(newFeaturesFeedDataSourceHolder, newFeaturesEntityMapper)
    }
}
