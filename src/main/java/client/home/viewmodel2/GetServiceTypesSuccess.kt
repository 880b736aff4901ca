/*
 * Clears serviceTypes on an error response. For a non-error "200" response it stores the pin as
 * paymentTitle, selects the first mapped type and publishes the list. Task removal and the
 * error-message check run in every case.
 */
package client.home.viewmodel2

import app.dialogs.TaskTracker
import app.mapping.toServiceTypeModel
import co.garriren.city.transportation.domain.model.ServiceDetail

fun getServiceTypesSuccess(detail: ServiceDetail, viewModel: HomeViewModel) {
    when(detail.error) {
        true -> {
            viewModel.serviceTypes.value = null
        }
        false -> {
            // Codes other than "200" leave serviceTypes and paymentTitle unchanged.
            when (detail.code) {
                "200" -> {
                    viewModel.paymentTitle = detail.data?.detail?.pin
                    val serviceTypes = detail.data?.detail?.serviceTypes?.map {
                        it.toServiceTypeModel()
                    }

                    serviceTypes?.let {
                        // Selection happens before publishing. An empty list is published without
                        // any selection.
                        if (it.isNotEmpty()) viewModel.selectServiceType(it[0])
                    }

                    viewModel.serviceTypes.value = serviceTypes
                }
            }
        }
        // A null error flag skips both branches but still reaches task removal and the message
        // check.
        null -> {}
    }

    TaskTracker.getInstance().run {
        removeTask("Api_Service_Detail")
    }

    if (detail.showMessage == true || detail.code == "10") {
        viewModel.postError(detail.code, detail.message)
    }
}
