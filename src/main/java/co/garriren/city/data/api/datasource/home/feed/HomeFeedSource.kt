package co.garriren.city.data.api.datasource.home.feed

import app.response.HomeFeedResponse
import app.response.VersionsEntity
import zx.o_2

/**
 * Fetches the home cards for a location, language and client version pair.
 */
interface HomeFeedSource {
    fun getHomeFeed(
            token: String,
            lat: String,
            lng: String,
            lang: String,
            xRequest: String,
            versionsEntity: VersionsEntity,
    ): o_2<HomeFeedResponse>
}
