/*
 * Exposes the cloud city data source through the CityFeedSource interface.
 */
package co.garriren.city.data.api.datasource.area.city

class CityFeedHolder(cloudCityFeedDataSource: CloudCityFeedDataSource) {
    val source: CityFeedSource = cloudCityFeedDataSource
}
