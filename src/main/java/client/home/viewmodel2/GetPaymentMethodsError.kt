/*
 * Removes the payment-methods tracker task, clears the published payment methods and returns the
 * parsed exception message.
 */
package client.home.viewmodel2

import app.dialogs.TaskTracker

fun getPaymentMethodsError(viewModel: HomeViewModel, exception: Exception): String {
    TaskTracker.getInstance().removeTask("Api_Payment_Methods")
    viewModel.paymentMethodsLiveData.value = null
    return viewModel.getExceptionParser().parse(exception)
}
