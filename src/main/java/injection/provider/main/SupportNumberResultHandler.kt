/*
 * Publishes the support phone number from a response, or null when the response has no support
 * entry.
 */
package injection.provider.main

import navigation.NavigationServantViewModel
import co.garriren.city.transportation.domain.model.GetSupportNumber

class SupportNumberResultHandler(
        private val number: GetSupportNumber,
        private val viewModel: NavigationServantViewModel,
)
{
    suspend operator fun invoke() =
            number.data?.support?.let {
                viewModel.supportNumberData.setValue(it.phoneNumber)
            } ?: viewModel.supportNumberData.setValue(null)
}
