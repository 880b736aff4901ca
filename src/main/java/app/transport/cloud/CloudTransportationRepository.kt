/*
 * Only holds the cloud data source and exposes it, adding no logic of its own.
 */
package app.transport.cloud

class CloudTransportationRepository(
    val cloudTransportationDataSource: CloudTransportationDataSource
)
