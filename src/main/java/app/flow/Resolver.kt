package app.flow

import app.token2.AddToken
import r00.a_2
import zo.AddTokenRequestBody
import zx.o_2

interface Resolver {
    /**
     * The request is nullable, so implementations must handle a null body.
     */
    fun resolve(@a_2 request: AddTokenRequestBody?): o_2<AddToken>
}
