/*
 * Returns the Setting held in SettingsStore, or null when the store has none; Params carries no
 * data.
 */
package app.transport.usecase

import app.usecase.UseCase
import co.garriren.city.transportation.domain.model.Setting
import repository2.SettingsStore

/**
 * Extends UseCase, not SuspendUseCase, so getSetting runs without suspending.
 */
class GetSettingUseCase(private val localRepository: SettingsStore) : UseCase<Setting?, GetSettingUseCase.Params>() {

    /**
     * Callers must handle a null result; inputs is not read.
     */
    override fun execute(inputs: Params): Setting? =
            localRepository.getSetting()

    class Params private constructor() {
        companion object {
            fun create() = Params()
        }
    }
}
