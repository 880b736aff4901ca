/*
 * Holds one keyed setting per user account; isJson marks values stored as JSON.
 */
package co.garriren.city.wallet.data.entity.tables

class SettingsTableEntity(var userAccountId: String = "", var key: String = "",
                          var value: String? = null, var isJson: Boolean = false)
