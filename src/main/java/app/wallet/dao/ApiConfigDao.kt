/*
 * Persists a list of API config entities and finds one by client signature, or null.
 */
package app.wallet.dao

import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity

interface ApiConfigDao{
     fun saveApiConfigs(config: List<ApiConfigTableEntity>)
     fun getApiConfig(clientSignature: String): ApiConfigTableEntity?
}
