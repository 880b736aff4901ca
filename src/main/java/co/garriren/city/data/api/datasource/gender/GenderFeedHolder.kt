/*
 * Exposes the cloud gender data source through the GenderFeedSource interface.
 */
package co.garriren.city.data.api.datasource.gender

class GenderFeedHolder(cloudGenderFeedDataSource: CloudGenderFeedDataSource) {
    val source: GenderFeedSource = cloudGenderFeedDataSource
}
