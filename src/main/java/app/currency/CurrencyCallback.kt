package app.currency

import co.garriren.city.wallet.presentation.model.CurrencyView

/**
 * Callback for currency changing event.
 */
interface CurrencyCallback {
    /**
     * Implementations receive both the currency string and its CurrencyView on each change.
     */
    fun onCurrencyChanged(currency: String, view: CurrencyView)
}
