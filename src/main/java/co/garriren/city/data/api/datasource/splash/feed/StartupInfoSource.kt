package co.garriren.city.data.api.datasource.splash.feed

import app.response.StartupInfoResponseEntity
import zx.o_2

/**
 * All five arguments are non-null strings and are sent exactly as given.
 */
interface StartupInfoSource {
    fun fetchStartupInfo(
        token: String,
        platform: String,
        lang: String,
        xRequest: String,
        mobile: String
    ): o_2<StartupInfoResponseEntity>
}
