/*
 * Declares the startup info fetch, which takes the auth token, platform, language, request header
 * value and mobile string.
 */
package co.garriren.city.data.api.datasource.splash.feed

import app.response.StartupInfoResponseEntity
import io.reactivex.Single

interface StartupInfoSource {
    fun fetchStartupInfo(
        token: String,
        platform: String,
        lang: String,
        xRequest: String,
        mobile: String
    ): Single<StartupInfoResponseEntity>
}
