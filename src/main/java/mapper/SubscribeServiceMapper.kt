/*
 * Converts the domain subscribe-services response into its presentation model. The mapping goes
 * top-down: response, then data, then each service, then each service's service types. Null lists
 * stay null and empty lists map to empty lists.
 */
package mapper

import app.mapping.toServiceTypeModel
import app.subscribe.DataGetSubscribeServicesModel
import app.subscribe.SubScribeServiceModel
import app.subscribe.SubscribeServicesResponse
import co.garriren.city.transportation.domain.model.DataGetSubscribeService
import co.garriren.city.transportation.domain.model.GetSubscribeService
import co.garriren.city.transportation.domain.model.SubscribeServices

fun GetSubscribeService.toSubscribeServiceModel(): SubscribeServicesResponse {
    // The response constructor takes only the data, so apply copies the error, code, message,
    // errorBody and showMessage fields from the source afterwards.
    return SubscribeServicesResponse(data?.toSubscribeServiceData()).apply {
        this.error = this@toSubscribeServiceModel.error
        this.code = this@toSubscribeServiceModel.code
        this.message = this@toSubscribeServiceModel.message
        this.errorBody = this@toSubscribeServiceModel.errorBody
        this.showMessage = this@toSubscribeServiceModel.showMessage
    }
}

fun DataGetSubscribeService.toSubscribeServiceData(): DataGetSubscribeServicesModel {
    return DataGetSubscribeServicesModel(
        services?.map { it.toSubscribeServiceItem() }
    )
}

/**
 * A null serviceType gives a null list. Otherwise each entry is converted with toServiceTypeModel
 * and keeps its order.
 */
fun SubscribeServices.toSubscribeServiceItem(): SubScribeServiceModel {
    return SubScribeServiceModel(id, title, icon, serviceType?.map { it.toServiceTypeModel() })
}
