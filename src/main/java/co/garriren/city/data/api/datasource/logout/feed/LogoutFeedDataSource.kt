/*
 * Declares logout for a service and identification code. pushTokens is the only nullable argument
 * and may be passed as null.
 */
package co.garriren.city.data.api.datasource.logout.feed

import app.response.LogoutResponseEntity
import co.garriren.kupush.data.model.Token
import io.reactivex.Single

interface LogoutFeedDataSource {
    fun logout(
            serviceId: String,
            token: String,
            identificationCode: String,
            platformId: String,
            pushTokens: List<Token>?
    ): Single<LogoutResponseEntity>
}
