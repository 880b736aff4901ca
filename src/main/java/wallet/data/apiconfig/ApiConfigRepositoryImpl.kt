/*
 * Implements ApiConfigRepository by handing both calls to the database's apiConfigDao, so lookup
 * by key and batch saving happen in the DAO.
 */
package wallet.data.apiconfig

import co.garriren.city.wallet.data.db.WalletModuleDatabase
import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity

class ApiConfigRepositoryImpl(private val database: WalletModuleDatabase) : ApiConfigRepository {
    /**
     * Passes the DAO's nullable result through unchanged.
     */
    override fun findApiConfig(key: String): ApiConfigTableEntity? {
        return database.apiConfigDao().getApiConfig(key)
    }


    override fun saveApiConfigs(apiConfigs: List<ApiConfigTableEntity>) {
        database.apiConfigDao().saveApiConfigs(apiConfigs)
    }
}
