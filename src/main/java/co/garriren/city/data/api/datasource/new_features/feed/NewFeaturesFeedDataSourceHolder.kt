/*
 * Exposes the cloud new-features data source only through its interface type, so callers never see
 * the Retrofit class.
 */
package co.garriren.city.data.api.datasource.new_features.feed

class NewFeaturesFeedDataSourceHolder(private val cloudNewFeaturesFeedDataSource: CloudNewFeaturesFeedDataSource) {

    val dataSource: NewFeaturesFeedDataSource
        get() = cloudNewFeaturesFeedDataSource

}
