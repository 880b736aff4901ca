package app.repository

import api.model.WalletInfoResponse
import api2.SupportApi
import factory.WalletInfoEntityDataMapper
import co.garriren.city.data.api.datasource.profile.card.WalletInfoDataSourceHolder
import io.reactivex.Single

class WalletInfoRepositoryImpl(
    private val walletInfoDataSourceFactory: WalletInfoDataSourceHolder,
    private val walletInfoEntityDataMapper: WalletInfoEntityDataMapper
): SupportApi {
    override fun fetchSupport(
        token: String,
        xRequest: String
    ): Single<WalletInfoResponse> {
        // The data source is read from the holder on every call, and no resumeWithError is chained
        // onto this Single.
        return walletInfoDataSourceFactory.dataSource.fetchWalletInfo(token, xRequest).map {
            walletInfoEntityDataMapper.toWalletInfoResponse(it)
        }
    }

}
