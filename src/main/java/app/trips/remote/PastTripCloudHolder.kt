/*
 * Holds one TaskCloudDataSource and exposes it read-only as clientTaskCloudData.
 */
package app.trips.remote

class PastTripCloudHolder constructor(private val cloudPastTripDataSource: TaskCloudDataSource) {

    val clientTaskCloudData:TaskCloudDataSource
        get() = cloudPastTripDataSource
}
