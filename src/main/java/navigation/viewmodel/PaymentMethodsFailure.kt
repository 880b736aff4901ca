/*
 * Handles a failed payment-methods load by removing its tracked task, clearing the result to null
 * and returning the parsed message.
 */
package navigation.viewmodel

import app.dialogs.TaskTracker

internal fun NavigationViewModel.paymentMethodsFailure(exception: Exception): String {
    TaskTracker.getInstance().removeTask("Api_Payment_Methods")
    paymentMethodsResult.value = null
    return exceptionParser.parse(exception)
}
