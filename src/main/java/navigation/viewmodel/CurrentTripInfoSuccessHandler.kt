/*
 * Publishes the response's payment as currentPayment with no error or code check, so a null
 * payment clears it.
 */
package navigation.viewmodel

import co.garriren.city.transportation.domain.model.CurrentTripInfo

internal class CurrentTripInfoSuccessHandler(
    private val info: CurrentTripInfo,
    private val viewModel: NavigationViewModel,
) {

    operator fun invoke() {
        viewModel.currentPayment.value = info.payment
    }
}
