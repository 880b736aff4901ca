/*
 * Stores API connection settings; getTPins splits the comma-separated pins string into a list.
 */
package co.garriren.city.wallet.data.entity.tables

class ApiConfigTableEntity {
    var url: String? = null
    var cert: String? = null
    var key: String = ""
    var pins: String = ""
    fun getTPins(): List<String> {
        val list: MutableList<String> = ArrayList()
        // Empty pins gives an empty list rather than a list holding one empty entry.
        if (pins == "") return list
        return pins.split(",".toRegex()).toList()
    }
}
