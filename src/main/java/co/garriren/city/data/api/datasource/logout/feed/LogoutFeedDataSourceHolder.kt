/*
 * Returns the cloud logout data source as the LogoutFeedDataSource interface, which is the only
 * implementation it ever yields.
 */
package co.garriren.city.data.api.datasource.logout.feed

class LogoutFeedDataSourceHolder(private val cloudLogoutFeedDataSource: CloudLogoutFeedDataSource) {

    val dataSource: LogoutFeedDataSource
        get() = cloudLogoutFeedDataSource

}
