/*
 * Builds the wallet info repository from a data source holder and an entity mapper. It returns the
 * repository through the SupportApi type so callers depend on that type rather than the concrete
 * class.
 */
package wallet.factory

import api2.SupportApi
import app.repository.WalletInfoRepositoryImpl
import co.garriren.city.data.api.datasource.profile.card.WalletInfoDataSourceHolder
import factory.WalletInfoEntityDataMapper

class WalletRepositoryFactory {
    fun createWalletInfoRepository(
        walletInfoDataSourceFactory: WalletInfoDataSourceHolder,
        walletInfoEntityDataMapper: WalletInfoEntityDataMapper
    ): SupportApi {
        // Each call creates a new WalletInfoRepositoryImpl; nothing is cached or shared between
        // calls.
        return WalletInfoRepositoryImpl(
            walletInfoDataSourceFactory = walletInfoDataSourceFactory,
            walletInfoEntityDataMapper = walletInfoEntityDataMapper
        )
    }
}
