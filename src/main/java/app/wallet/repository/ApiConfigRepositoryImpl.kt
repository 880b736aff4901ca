/*
 * Adapts a local ApiConfigRepository store to the ApiConfigLocalSource interface. It converts
 * between ApiConfigTable values and stored ApiConfigTableEntity rows. Reads look up a single
 * config by key. Writes convert the whole list and save it in one call, and each pin list is
 * flattened into one comma-joined string.
 */
package app.wallet.repository

import app.remote.ApiConfigLocalSource
import app.wallet.mapper2.toApiConfigTable
import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity
import co.garriren.city.wallet.domain.model.tables.ApiConfigTable
import wallet.data.apiconfig.ApiConfigRepository

class ApiConfigRepositoryImpl(
    private val localConfigsDataSource: ApiConfigRepository
) : ApiConfigLocalSource {

    override fun getApiConfig(key: String): ApiConfigTable {
        // Falls back to an empty config when none is stored or mapping fails
        return try {
            // The !! turns a missing row into a NullPointerException, which the catch below turns
            // into the empty fallback.
            localConfigsDataSource.findApiConfig(key)!!.toApiConfigTable()
        } catch (e: Exception) {
            ApiConfigTable()
        }
    }

    override fun saveApiConfigs(apiConfigs: List<ApiConfigTable>) {
        localConfigsDataSource.saveApiConfigs(apiConfigs.map { apiConfigTable ->
            ApiConfigTableEntity().apply {
                key = apiConfigTable.key
                cert = apiConfigTable.cert
                url = apiConfigTable.url
                pins = apiConfigTable.pins.joinPins()
            }
        })
    }

    // Joins the pins into one comma-separated string; null gives an empty string
    fun List<String>?.joinPins(): String {
        var result = ""
        if (this == null)
            return result
        forEachIndexed { index, pin ->
            result += pin
            // A comma is added only between pins, so ["a","b","c"] gives "a,b,c" and an empty list
            // gives "".
            if (index != size - 1)
                result += ","
        }
        return result
    }
}
