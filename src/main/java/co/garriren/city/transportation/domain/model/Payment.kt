/*
 * Holds cash and credit amounts as nullable doubles; the empty body adds no behavior.
 */
package co.garriren.city.transportation.domain.model

data class Payment(val cash: Double?, val credit: Double?) {

}
