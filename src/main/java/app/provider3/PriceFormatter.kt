package app.provider3

import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel

/**
 * A service tile's price text: update(model) takes the model, text() gives its amount as number
 * text for UiUtils.formatNumber (no amount yet, before a route is priced, reads as 0).
 */
object PriceFormatter {
    private var model: ServiceTypeModel? = null

    fun update(model: ServiceTypeModel?) {
        this.model = model
    }

    fun text(): String = (model?.amount ?: 0.0).toString()
}
