/*
 * Bundles read-only nullable message fields, a nested Data value, and numeric sendTime and ttl.
 */
package co.garriren.city.transportation.domain.model

data class ToastMessage(
    val title: String?,
    val text: String?,
    val type: String?,
    val key: String?,
    val data: Data?,
    val sendTime: Long?,
    val ttl: Int?
)
