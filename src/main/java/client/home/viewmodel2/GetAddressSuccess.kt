package client.home.viewmodel2

import androidx.lifecycle.x_2
import app.mapper.toGetAddressModel
import app.model.GetAddressModel
import co.garriren.city.transportation.domain.model.GetAddress

fun getAddressSuccess(
    observer: x_2<GetAddressModel>,
    address: GetAddress,
    viewModel: HomeViewModel
) {
    observer.a(toGetAddressModel(address))
    // Code "10" shows the error even when showMessage is false or null.
    if (address.showMessage == true || address.code == "10") {
        viewModel.postError(address.code, address.message)
    }
}
