/*
 * Implements fetchWallet by submitting a scanned gift code with a token and an xRequest value to
 * the holder's data source. The result is mapped into a ScanGiftResponse.
 */
package app.repository

import api.model.ScanGiftResponse
import api2.WalletApi
import app.factory2.resumeWithError
import factory.ScanGiftEntityMapper
import co.garriren.city.data.api.datasource.rewards.scan_gift_code.GiftCodeScanSourceHolder
import io.reactivex.Single

class ScanGiftRepositoryImpl(
    private val scanGiftFeedDataSourceFactory: GiftCodeScanSourceHolder,
    private val scanGiftEntityDataMapper: ScanGiftEntityMapper
): WalletApi {
    override fun fetchWallet(
        token: String,
        giftCode: String,
        xRequest: String
    ): Single<ScanGiftResponse> = scanGiftFeedDataSourceFactory.dataSource.scanGiftCode(
        token,
        giftCode,
        xRequest
    ).map {
        // resumeWithError comes after the mapping, so it receives failures from both scanGiftCode
        // and toScanGiftResponse.
        scanGiftEntityDataMapper.toScanGiftResponse(it)
    }.resumeWithError()
}
