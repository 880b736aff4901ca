package app.wiring.core

import app.usecase.UseCase
import repository2.ProfileStore

/**
 * Use case that wipes the locally stored profile through ProfileStore.
 */
class ClearLocalProfileUseCase(
    private val localGeneralRepository: ProfileStore
) : UseCase<Unit, ClearLocalProfileUseCase.ClearProfileParams>() {

    override fun execute(inputs: ClearProfileParams) {
        clearProfile(inputs)
    }

    private fun clearProfile(inputs: ClearProfileParams) {
        // The params hold no data, so the store is called with no arguments.
        localGeneralRepository.clearProfile()
    }

    /**
     * Empty params type that fills the UseCase type argument.
     */
    class ClearProfileParams private constructor() {
        companion object Factory {
            /**
             * The constructor is private, so create() is the only way to get params.
             */
            fun create(): ClearProfileParams {
                return ClearProfileParams()
            }
        }
    }
}
