package co.garriren.city.data.api.datasource.new_features.feed

import app.response.NewFeaturesResponse
import zx.o_2

/**
 * Contract for the features request; xRequest ends up in the X-Requested-With header.
 */
interface NewFeaturesFeedDataSource {

    fun fetchNewFeatures(token: String, lang: String, platform: String, version: String, xRequest: String): o_2<NewFeaturesResponse>

}
