/*
 * Removes the payment-methods tracker task and publishes the mapped model for a non-error "200"
 * response. It then posts an error when one is flagged.
 */
package client.home.viewmodel2

import app.dialogs.TaskTracker
import app.mapper.toGetPaymentMethodsModel
import co.garriren.city.transportation.domain.model.GetPaymentMethods

fun getPaymentMethodsSuccess(methods: GetPaymentMethods, viewModel: HomeViewModel) {
    TaskTracker.getInstance().removeTask("Api_Payment_Methods")
    // A null error flag skips publishing, just as true does.
    if (methods.error == false && methods.code == "200") {
        // onAccountsLoaded runs before the model is published, and only when both data and
        // accounts are non-null.
        methods.toGetPaymentMethodsModel().also { methodsModel ->
            methodsModel.data?.accounts?.let { accountsModel ->
                viewModel.onAccountsLoaded(accountsModel)
            }
            viewModel.paymentMethodsLiveData.value = methodsModel
        }
    }
    // This check is separate from the success branch, so a response can both publish and post an
    // error.
    if (methods.showMessage == true || methods.code == "10") {
        viewModel.postError(methods.code, methods.message)
    }
}
