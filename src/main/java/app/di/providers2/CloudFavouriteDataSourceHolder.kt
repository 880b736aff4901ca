/*
 * A singleton that holds the one injected CloudFavouriteDataSource and exposes it read-only, so
 * every injection of this holder within its scope gets that same instance.
 */
package app.di.providers2

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CloudFavouriteDataSourceHolder @Inject constructor(cloudFavouriteDataSource: CloudFavouriteDataSource) {
    private val theCloudFavouriteDataSource: CloudFavouriteDataSource = cloudFavouriteDataSource
    val cloudFavouriteDataSource: CloudFavouriteDataSource get() = theCloudFavouriteDataSource
}
