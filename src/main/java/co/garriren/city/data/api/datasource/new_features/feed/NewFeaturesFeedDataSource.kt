/*
 * Declares the feature fetch: token, language and request header value, plus the platform and
 * version to query.
 */
package co.garriren.city.data.api.datasource.new_features.feed

import app.response.NewFeaturesResponseEntity
import io.reactivex.Single

interface NewFeaturesFeedDataSource {

    fun fetchNewFeatures(token: String, lang: String, platform: String, version: String, xRequest: String): Single<NewFeaturesResponseEntity>

}
