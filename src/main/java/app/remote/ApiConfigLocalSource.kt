/*
 * Local store of ApiConfigTable records, saved as a batch and read back by signature.
 */
package app.remote

import co.garriren.city.wallet.domain.model.tables.ApiConfigTable

interface ApiConfigLocalSource {
     fun getApiConfig(signature: String): ApiConfigTable

     fun saveApiConfigs(list: List<ApiConfigTable>)
}
