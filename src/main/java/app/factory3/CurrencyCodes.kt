/*
 * Holds mutable currency code strings shared across the app.
 */
package app.factory3

object CurrencyCodes {
    var irrCode = "IRR"
    var irtCode = "IRT"
    var usdCode = "USD"
    var iqdCode = "IQD"

}
