/*
 * Posts an error when one is flagged. For a non-error "200" response it then stores the tracking
 * id and publishes the mapped service-type options.
 */
package client.home.viewmodel2

import app.mapping.toServiceTypeModel
import co.garriren.city.transportation.domain.model.GetPrice

fun getPriceSuccess(price: GetPrice, viewModel: HomeViewModel) {
    if (price.showMessage == true || price.code == "10") {
        viewModel.postError(price.code, price.message)
    }

    if (price.error == false && price.code == "200") {
        // Null data publishes null and leaves searchQuery unchanged. Null prices publish null
        // after searchQuery is already set.
        viewModel.serviceTypeOptions.value = price.data?.let { data ->
            viewModel.searchQuery = data.trackingId
            data.prices?.map {
                // Each price that carries a discount code overwrites discountOffer, so the last
                // such price in the list wins.
                it.toServiceTypeModel().also { serviceTypeModel ->
                    serviceTypeModel.discountCode?.let { discountCode ->
                        viewModel.discountOffer = discountCode
                    }
                }
            }
        }
    }
}
