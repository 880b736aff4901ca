package app.provider3

import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel

/**
 * A service tile's price text: update(model) takes the model, text() gives its amount as text
 * (a missing model or amount gives "null", as the tiles' finalPrice does).
 */
object PriceFormatter {
    private var model: ServiceTypeModel? = null

    fun update(model: ServiceTypeModel?) {
        this.model = model
    }

    fun text(): String = model?.amount.toString()
}
