package app.transport.usecase

import app.usecase.UseCase
import co.garriren.city.transportation.domain.model.ProfileTable
import repository2.ProfileStore

class GetProfileTableUseCase(
    val localRepository: ProfileStore,
) : UseCase<ProfileTable, GetProfileTableUseCase.Inputs>() {

    /**
     * Inputs carries nothing; the profile is read synchronously from the local store, without
     * suspending (an empty one until a profile is saved).
     */
    override fun execute(inputs: Inputs): ProfileTable {
        return localRepository.getProfile() ?: ProfileTable(null, null, null, null, null, null)
    }

    class Inputs {
        companion object {
            fun create(): Inputs = Inputs()
        }
    }

}
