/*
 * Exposes the cloud country data source through the CountryFeedSource interface.
 */
package co.garriren.city.data.api.datasource.area.country

class CountryFeedHolder(cloudAreasFeedDataSource: CloudCountryFeedDataSource) {
    val source: CountryFeedSource = cloudAreasFeedDataSource
}
