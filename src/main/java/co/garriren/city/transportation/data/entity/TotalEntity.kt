/*
 * Combines a nullable price with a nullable OfferEntity, and neither field can be reassigned.
 */
package co.garriren.city.transportation.data.entity

import co.garriren.city.transportation.data.entity.offer.OfferEntity

data class TotalEntity(
        val price: Float?,
        val offer: OfferEntity?)
