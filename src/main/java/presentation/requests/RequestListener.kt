/*
 * Callbacks for the user actions on a request item, each receiving the possibly null RequestModel
 * that was acted on.
 */
package presentation.requests

import co.garriren.city.transportation.presentation.base.model.RequestModel

interface RequestListener {

    fun onSelect(requestModel: RequestModel?)
    fun onRefresh(requestModel: RequestModel?)
    fun onDelete(requestModel: RequestModel?)
    fun onLoad(requestModel: RequestModel?)
    fun onSubmit(requestModel: RequestModel?)
    fun onCancel(requestModel: RequestModel?)
}
