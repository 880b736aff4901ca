/*
 * Applies a GetPaymentMethods response: it removes the "Api_Payment_Methods" tracker task,
 * publishes the mapped model to paymentMethodsResult on success, and posts an error when flagged.
 */
package navigation.viewmodel

import app.dialogs.TaskTracker
import app.mapper.toGetPaymentMethodsModel
import co.garriren.city.transportation.domain.model.GetPaymentMethods

internal class PaymentMethodsSuccessHandler(
    private val methods: GetPaymentMethods,
    private val viewModel: NavigationViewModel,
) {

    operator fun invoke() {
        // Removed before any check, so the task is cleared even for a failed or flagged response.
        TaskTracker.getInstance().removeTask("Api_Payment_Methods")
        val methodsError = methods.error
        // Error must be exactly false and the code "200"; otherwise paymentMethodsResult keeps its
        // previous value.
        if (methodsError != null && !methodsError && methods.code == "200") {
            viewModel.paymentMethodsResult.value = methods.toGetPaymentMethodsModel()
        }
        if (methods.showMessage == true || methods.code == "10") {
            viewModel.postError(methods.code, methods.message)
        }

    }
}
