/*
 * Holds a nullable list of push messages; Kotlin generates equals, copy and toString for it.
 */
package co.garriren.city.transportation.domain.model

data class DataGlobal(
    val pushMessageMessage: List<PushMessage>?
)
