/*
 * Gson-mapped account record: balances and the account number arrive as strings, and id is an int
 * that stays 0 when absent. The owner comes as a UserEntity and the settings as a ConfigEntity
 * list.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class CreditAccountEntity(
    @SerializedName("user") var user: UserEntity? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("amount") var amount: String? = null,
    @SerializedName("blocked_amount") var blockedAmount: String? = null,
    @SerializedName("account_number") var accountNumber: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("id") var id: Int = 0,
    @SerializedName("type") var type: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("configs") var configs: List<ConfigEntity>? = null
)
