/*
 * Reads a stored string from SessionStore synchronously: execute looks up inputs.key with
 * readToken and returns what it finds.
 */
package app.transport.usecase

import app.usecase.UseCase
import repository2.SessionStore

class GetDiscountUseCase(private val discountRepository: SessionStore) : UseCase<String?, GetDiscountUseCase.Params>() {
    override fun execute(inputs: Params): String {
        return discountRepository.readToken(inputs.key)
    }

    class Params private constructor(val key: String) {
        companion object {
            fun create(key: String) = Params(key)
        }
    }
}
