/*
 * Contract for fetching one stored API config by key, which may be absent, and for saving a batch.
 */
package wallet.data.apiconfig

import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity

interface ApiConfigRepository {
    fun findApiConfig(key: String): ApiConfigTableEntity?
    fun saveApiConfigs(apiConfigs: List<ApiConfigTableEntity>)
}
