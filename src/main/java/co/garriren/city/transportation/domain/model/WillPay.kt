/*
 * Mutable single-field holder for a nullable Float amount named payedByGift.
 */
package co.garriren.city.transportation.domain.model

data class WillPay(
    var payedByGift: Float?
)
