/*
 * Mutable filter state made up of a key, its options, a selected flag and a chosen index.
 */
package co.garriren.city.wallet.presentation.model

data class FilterView(var key: String? = null,
                      var items: List<String>? = null,
                      var isSelected: Boolean = false,
                      var itemSelected: Int = 0)
