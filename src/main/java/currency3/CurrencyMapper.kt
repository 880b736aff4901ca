package currency3

/**
 * Holds the auth header the module's requests send (header "auth"); the screens set it from the
 * signed-in session before they call the server.
 */
object CurrencyMapper {
    private var code: String = ""

    val currencyCode: String get() = code

    val instance: CurrencyMapper get() = this

    @JvmStatic
    fun setCurrencyCode(value: String?) {
        code = value ?: ""
    }

    /** A price's currency as shown beside it: the currency code the server gives. */
    fun toCurrency(currency: String?): String = currency ?: ""
}
