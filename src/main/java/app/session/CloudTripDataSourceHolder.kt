/*
 * Holds one CloudTripDataSource so it can be passed around as a single object.
 */
package app.session

class CloudTripDataSourceHolder(
    val cloudTripDataSource: CloudTripDataSource,
)
