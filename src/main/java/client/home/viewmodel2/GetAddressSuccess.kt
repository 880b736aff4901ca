/*
 * Passes the mapped address model to the observer, then posts the address code and message as an
 * error when flagged.
 */
package client.home.viewmodel2

import androidx.lifecycle.Observer
import app.mapper.toGetAddressModel
import app.model.GetAddressModel
import co.garriren.city.transportation.domain.model.GetAddress

fun getAddressSuccess(
    observer: Observer<GetAddressModel>,
    address: GetAddress,
    viewModel: HomeViewModel
) {
    observer.onChanged(address.toGetAddressModel())
    // A null showMessage counts as false. Code "10" posts even without the flag.
    if (address.showMessage == true || address.code == "10") {
        viewModel.postError(address.code, address.message)
    }
}
