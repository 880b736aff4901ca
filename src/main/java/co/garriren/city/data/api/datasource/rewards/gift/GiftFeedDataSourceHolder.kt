/*
 * Returns the cloud gift data source as the GiftFeedDataSource interface, and nothing else.
 */
package co.garriren.city.data.api.datasource.rewards.gift

class GiftFeedDataSourceHolder(private val cloudGiftFeedDataSource: CloudGiftFeedDataSource) {

    val dataSource: GiftFeedDataSource
        get() = cloudGiftFeedDataSource

}
