/*
 * View contract for a service-type screen whose methods all have empty default bodies, so a caller
 * can invoke any of them and implementers override only what they display.
 */
package app.trip.listener

import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import discount.DiscountModel

interface ServiceTypeView {
    /**
     * accountNumber must be non-null, while servicesModel is a nullable String.
     */
    fun showAccountNumber(accountNumber: String, servicesModel: String?) {}
    fun showProgress() {}
    fun showError(message: String) {}
    fun showDialog(message: String, title: DiscountModel?) {}
    fun dismiss() {}
    fun showServiceType(model: ServiceTypeModel?) {}
    fun cancel() {}
    fun setLoading(loading: Boolean) {}
    fun showCount(count: Int?) {}
    fun showDiscount(discountCode: String) {}
    fun showEmptyState() {}
    fun showRetry() {}
    fun showServiceName(name: String) {}
    fun clearInput() {}
    fun onDismiss() {}
    fun dismiss3() {}
    fun showProgress2() {}
    fun selectTab(tab: Int) {}
    fun onChangePriceConfirmed(service: ServiceTypeModel?) {}
}
