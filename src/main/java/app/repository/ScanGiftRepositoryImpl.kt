package app.repository

import model.ScanGiftResponse
import api2.WalletApi
import util.resumeWithError
import factory.ScanGiftEntityMapper
import co.garriren.city.data.api.datasource.rewards.scan_gift_code.GiftCodeScanSourceHolder
import reactive.Call

class ScanGiftRepositoryImpl(
    private val scanGiftFeedDataSourceFactory: GiftCodeScanSourceHolder,
    private val scanGiftEntityDataMapper: ScanGiftEntityMapper
): WalletApi {
    /**
     * giftCode goes to scanGiftCode exactly as given, with no check for empty input here.
     * resumeWithError is applied after mapping.
     */
    override fun fetchWallet(
        token: String,
        giftCode: String,
        xRequest: String
    ): Call<ScanGiftResponse> = scanGiftFeedDataSourceFactory.dataSource.scanGiftCode(
        token,
        giftCode,
        xRequest
    ).map {
        scanGiftEntityDataMapper.toScanGiftResponse(it)
    }.resumeWithError()
}
