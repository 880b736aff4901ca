package co.garriren.city.data.api.datasource.logout.feed

import app.response.LogoutResponse
import co.garriren.kupush.data.model.Token
import zx.o_2

/**
 * Only pushTokens may be null; the other fields are non-null strings.
 */
interface LogoutFeedDataSource {
    fun logout(
            serviceId: String,
            token: String,
            identificationCode: String,
            platformId: String,
            pushTokens: List<Token>?
    ): o_2<LogoutResponse>
}
