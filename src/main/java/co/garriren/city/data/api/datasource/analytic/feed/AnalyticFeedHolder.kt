/*
 * Exposes the cloud analytic data source through the AnalyticFeedSource interface.
 */
package co.garriren.city.data.api.datasource.analytic.feed

class AnalyticFeedHolder(cloudAnalyticFeedDataSource: CloudAnalyticFeedDataSource) {
    val source: AnalyticFeedSource = cloudAnalyticFeedDataSource
}
