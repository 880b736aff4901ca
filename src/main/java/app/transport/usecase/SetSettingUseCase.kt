/*
 * Saves one Setting by passing it from Inputs to SettingsStore.saveSetting. The use case returns
 * Unit and adds no checks or transformation.
 */
package app.transport.usecase

import app.usecase.UseCase
import repository2.SettingsStore
import co.garriren.city.transportation.domain.model.Setting

class SetSettingUseCase(private val localRepository : SettingsStore) : UseCase<Unit, SetSettingUseCase.Inputs>() {

    override fun execute(inputs: Inputs) {
        saveSetting(inputs)

    }

    private fun saveSetting(inputs: Inputs) {
        localRepository.saveSetting(inputs.setting)
    }

    class Inputs(val setting: Setting) {
        companion object {
            fun create(setting: Setting) = Inputs(setting)
        }
    }
}
