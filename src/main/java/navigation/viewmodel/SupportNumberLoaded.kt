/*
 * Publishes the support phone number; a missing data or support level yields null.
 */
package navigation.viewmodel

import co.garriren.city.transportation.domain.model.GetSupportNumber

internal fun NavigationViewModel.supportNumberLoaded(result: GetSupportNumber) {
    supportNumberLive.value = result.data?.support?.phoneNumber
}
