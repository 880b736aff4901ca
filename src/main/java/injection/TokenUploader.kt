/*
 * Registers itself with the init provider's token listener registry when constructed (if provider
 * and component exist), then sends token bodies through addTokenUseCase.
 */
package injection

import request.AddTokenRequestBody
import app.token.AddTokenUseCase
import co.garriren.kupush.common.KupushInitProvider

class TokenUploader {

    init{
        KupushInitProvider.getInstance()?.component?.getTokenListenerRegistry()?.register(this)
    }

    /**
     * Must be assigned before sendToken is called, or the lateinit access throws.
     */
    lateinit var addTokenUseCase: AddTokenUseCase

    fun sendToken(body: AddTokenRequestBody) {
        addTokenUseCase.execute(AddTokenUseCase.Params.create(body))
            .doFinally { }
            .subscribe({ }, { })
    }
}
