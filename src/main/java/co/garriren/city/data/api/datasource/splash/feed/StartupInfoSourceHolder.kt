/*
 * Exposes the cloud startup info source typed only as StartupInfoSource.
 */
package co.garriren.city.data.api.datasource.splash.feed

class StartupInfoSourceHolder(cloudStartupInfoFeedDataSource: CloudStartupInfoDataSource) {
    val dataSource: StartupInfoSource = cloudStartupInfoFeedDataSource
}
