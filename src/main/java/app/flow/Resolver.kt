/*
 * Declares an asynchronous step that turns an optional add-token request into a single AddToken
 * result.
 */
package app.flow

import app.token2.AddToken
import request.AddTokenRequestBody
import io.reactivex.Single

interface Resolver {
    fun resolve(request: AddTokenRequestBody?): Single<AddToken>
}
