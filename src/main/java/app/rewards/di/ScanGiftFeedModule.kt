/*
 * Provides the WalletApi for scanned gift codes as a fresh ScanGiftRepositoryImpl, built from the
 * code-scan source holder and its entity mapper each time it is called.
 */
package app.rewards.di

import api2.WalletApi
import app.repository.ScanGiftRepositoryImpl
import co.garriren.city.data.api.datasource.rewards.scan_gift_code.GiftCodeScanSourceHolder
import factory.ScanGiftEntityMapper

class ScanGiftFeedModule {

    fun provideScanGiftFeed(
        scanGiftFeedDataSourceFactory: GiftCodeScanSourceHolder,
        scanGiftEntityDataMapper: ScanGiftEntityMapper
    ): WalletApi {
        return ScanGiftRepositoryImpl(
            scanGiftFeedDataSourceFactory, scanGiftEntityDataMapper
        )
    }
}
