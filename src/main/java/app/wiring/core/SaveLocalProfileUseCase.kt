/*
 * Use case that writes a ProfileTable to local storage through ProfileStore. Its params carry
 * exactly one non-null profile.
 */
package app.wiring.core

import app.usecase.UseCase
import co.garriren.city.transportation.domain.model.ProfileTable
import repository2.ProfileStore

class SaveLocalProfileUseCase(
    private val localGeneralRepository: ProfileStore
) : UseCase<Unit, SaveLocalProfileUseCase.SaveProfileParams>() {

    override fun execute(inputs: SaveProfileParams) {
        saveProfile(inputs)
    }

    private fun saveProfile(inputs: SaveProfileParams) {
        // The profile is handed to the store as given, with no copying or checks here.
        localGeneralRepository.saveProfile(inputs.profile)
    }

    class SaveProfileParams private constructor(
        val profile: ProfileTable
    ) {
        companion object Factory {
            fun create(profileTable: ProfileTable): SaveProfileParams {
                return SaveProfileParams(profileTable)
            }
        }
    }
}
