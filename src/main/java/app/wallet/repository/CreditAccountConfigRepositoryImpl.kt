/*
 * Reads one stored credit account setting, found by currency, current account id and key, and
 * turns it into a Config. Plain values fill the value field; JSON settings with known keys become
 * a string list. A missing row, an empty value or a thrown error yields a Config with fields
 * unset.
 */
package app.wallet.repository

import android.util.Log
import app.remote.ConfigLocalSource
import app.wallet.data.CreditAccountConfigsDao
import co.garriren.city.wallet.data.entity.tables.CreditAccountConfigsTableEntity
import co.garriren.city.wallet.domain.model.Config
import co.garriren.core.KakManager as Kak
import com.google.gson.Gson
import java.lang.reflect.Type

class CreditAccountConfigRepositoryImpl(
    private val localCreditAccountConfigsTableDataSource: CreditAccountConfigsDao
) : ConfigLocalSource {

    override fun getConfig(currency: String?, configKey: String?): Config {
        val creaditAccountConfigsTableEntity: CreditAccountConfigsTableEntity =
            localCreditAccountConfigsTableDataSource.find(currency, getAccountId(), configKey) ?: return Config()

        val config = Config()
        // Any exception inside, such as a null isJson flag, is swallowed, and the partly filled
        // config is returned.
        try {
            if (creaditAccountConfigsTableEntity.value != null && creaditAccountConfigsTableEntity.value != "") {
                config.key = creaditAccountConfigsTableEntity.key
                if (creaditAccountConfigsTableEntity.isJson!!) {
                    when (creaditAccountConfigsTableEntity.key!!) {
                        "suggested_amounts", "send_balance_methods", "payment_method", "online_payment_minimum_amount", "online_payment_maximum_amount", "default_checkout_method", "default_send_balance_method" -> {
                            // Gson reads the JSON array into a raw ArrayList; the cast to
                            // List<String> does not check element types.
                            val listType: Type = ArrayList::class.java
                            config.values =
                                Gson().fromJson<Any>(creaditAccountConfigsTableEntity.value, listType) as List<String>?
                        }

                        else ->
                            Log.e(
                                "DataConnector",
                                "complete list for other settings that stored as json"
                            )
                    }
                } else {
                    config.value = creaditAccountConfigsTableEntity.value
                }
            }
        } catch (e: Exception) {
        }

        return config
    }

    fun getAccountId(): String {
        return try {
            // If this lookup throws, a fixed fallback id is returned instead.
            Kak.getAccountId()
        } catch (e : Exception) {
            "123"
        }
    }
}
