package app.provider3

import co.garriren.city.transportation.presentation.base.model.RequestModel

/**
 * The ride requests a driver has on screen now.
 */
object RequestsManager {
    private val requests = ArrayList<RequestModel>()

    @JvmStatic
    fun getRequests(): List<RequestModel> = requests
}
