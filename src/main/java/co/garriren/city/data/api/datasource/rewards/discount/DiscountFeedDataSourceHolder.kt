/*
 * Returns the cloud discount data source as the DiscountFeedDataSource interface, for both of its
 * fetch calls.
 */
package co.garriren.city.data.api.datasource.rewards.discount

class DiscountFeedDataSourceHolder(private val cloudDiscountFeedDataSource: CloudDiscountFeedDataSource) {

    val dataSource: DiscountFeedDataSource
        get() = cloudDiscountFeedDataSource

}
