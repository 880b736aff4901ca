/*
 * Returns the cloud wallet data source as the WalletInfoDataSource interface, and nothing else.
 */
package co.garriren.city.data.api.datasource.profile.card

class WalletInfoDataSourceHolder(private val cloudWalletInfoDataSource: CloudWalletInfoDataSource) {

    val dataSource: WalletInfoDataSource
        get() = cloudWalletInfoDataSource

}
