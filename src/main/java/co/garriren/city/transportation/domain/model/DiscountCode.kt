/*
 * Carries nullable discount code data as a Response subclass, built through Response's no-argument
 * constructor.
 */
package co.garriren.city.transportation.domain.model

data class DiscountCode(
    val data: DataDiscountCode?,
) : Response()
