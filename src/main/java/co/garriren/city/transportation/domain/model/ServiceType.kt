/*
 * All-nullable record combining Double amount, min, max and tip with a currency string, nested
 * Offer, Region and Discount objects, and lists of requirements, keys, options and steps.
 */
package co.garriren.city.transportation.domain.model

/**
 * Only steps is var, so it alone can be reassigned after construction.
 */
data class ServiceType(
    val id: Int?,
    val title: String?,
    val icon: String?,
    val amount: Double?,
    val min: Double?,
    val max: Double?,
    val tip: Double?,
    val currency: String?,
    val offer: Offer?,
    val advertise: List<Any>?,
    val description: String?,
    val requirements: List<Requirement>?,
    val keys: List<Key>?,
    val canRequest: Int?,
    val inCity: Int?,
    val priority: Int?,
    val selected: Boolean?,
    val inactiveIconUrl: String?,
    val slawIconUrl: String?,
    val type: String?,
    val isSubscribed: Int?,
    val options: List<Option>?,
    val region: Region?,
    var steps: List<Step>?,
    val discount: Discount?
)
