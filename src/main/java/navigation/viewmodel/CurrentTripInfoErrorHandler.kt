/*
 * Sets currentPayment to null; it takes no exception and returns nothing.
 */
package navigation.viewmodel

internal class CurrentTripInfoErrorHandler(
    private val viewModel: NavigationViewModel,
) {

    operator fun invoke() {
        viewModel.currentPayment.value = null
    }
}
