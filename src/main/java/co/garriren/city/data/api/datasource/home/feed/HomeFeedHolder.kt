/*
 * Exposes the cloud home feed data source through the HomeFeedSource interface.
 */
package co.garriren.city.data.api.datasource.home.feed

class HomeFeedHolder(cloudHomeFeedDataSource: CloudHomeFeedDataSource) {
    val source: HomeFeedSource = cloudHomeFeedDataSource
}
