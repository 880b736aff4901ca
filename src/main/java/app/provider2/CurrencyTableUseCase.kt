/*
 * Wraps CurrencyApi.getCurrency as a UseCase: doExecute passes the from and to currency codes in
 * Params straight to the API and returns its CurrencyTable. Params is built only through create,
 * and either code may be null.
 */
package app.provider2

import app.remote.CurrencyApi
import app.usecase3.UseCase
import co.garriren.city.wallet.domain.model.tables.CurrencyTable

class CurrencyTableUseCase(private val currencyRepository: CurrencyApi) :
    UseCase<CurrencyTable, CurrencyTableUseCase.Params>() {

    override fun doExecute(inputs: Params): CurrencyTable {
        return  currencyRepository.getCurrency(inputs.fromCurrency, inputs.toCurrency)
    }

    class Params private constructor(val fromCurrency : String?, val toCurrency : String?) {
        companion object {
            fun create(fromCurrency : String?, toCurrency : String?) : Params = Params(fromCurrency, toCurrency)
        }
    }
}
