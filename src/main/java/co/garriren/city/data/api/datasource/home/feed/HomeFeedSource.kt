/*
 * Declares loading home feed cards for a token, location, language, request header and pair of
 * client version values.
 */
package co.garriren.city.data.api.datasource.home.feed

import app.response.HomeFeedResponseEntity
import app.response.VersionsEntity
import io.reactivex.Single

interface HomeFeedSource {
    fun getHomeFeed(
            token: String,
            lat: String,
            lng: String,
            lang: String,
            xRequest: String,
            versionsEntity: VersionsEntity,
    ): Single<HomeFeedResponseEntity>
}
