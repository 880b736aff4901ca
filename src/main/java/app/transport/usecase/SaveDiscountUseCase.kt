/*
 * Stores a key/value pair in SessionStore synchronously through saveCredentials and returns Unit.
 */
package app.transport.usecase

import app.usecase.UseCase
import repository2.SessionStore

class SaveDiscountUseCase(private val discountRepository: SessionStore) : UseCase<Unit, SaveDiscountUseCase.Params>() {
    override fun execute(inputs: Params) {
        discountRepository.saveCredentials(inputs.key, inputs.value)
    }

    /**
     * value may be null and reaches saveCredentials as null.
     */
    class Params private constructor(val key: String, val value: String?) {
        companion object {
            fun create(key: String, value: String?) = Params(key, value)
        }
    }
}
