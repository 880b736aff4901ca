/*
 * Exposes the cloud ticket source typed only as SendTicketSource.
 */
package co.garriren.city.data.api.datasource.send_ticket

class SendTicketSourceHolder(cloudSendTicketFeedDataSource: CloudSendTicketDataSource) {
    val dataSource: SendTicketSource = cloudSendTicketFeedDataSource
}
