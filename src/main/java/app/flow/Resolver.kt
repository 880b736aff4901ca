package app.flow

import app.token2.AddToken
import request.AddTokenRequestBody
import io.reactivex.Single as o_2

interface Resolver {
    /**
     * The request is nullable, so implementations must handle a null body.
     */
    fun resolve(request: AddTokenRequestBody?): o_2<AddToken>
}
