/*
 * Holds one nullable channelId string that is read-only after construction.
 */
package co.garriren.city.transportation.domain.model

data class Chat(
    val channelId: String?
)
