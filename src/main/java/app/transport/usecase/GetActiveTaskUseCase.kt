/*
 * Fetches the ActiveTask from AppRepository, suspending until getActiveTask answers for the two
 * ids held in Params.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.AppRepository
import co.garriren.city.transportation.domain.model.ActiveTask

class GetActiveTaskUseCase(private val transportationRepository: AppRepository) : SuspendUseCase<ActiveTask, GetActiveTaskUseCase.Params>() {

    override suspend fun execute(params: Params): ActiveTask {
        // The ids reach getActiveTask in this order, primaryId then secondaryId, both as plain
        // Ints.
        return transportationRepository.getActiveTask(params.primaryId, params.secondaryId)
    }

    class Params private constructor(
        val primaryId: Int,
        val secondaryId: Int
    ) {
        companion object {
            fun create(primaryId: Int, secondaryId: Int): Params {
                return Params(primaryId, secondaryId)
            }
        }
    }

}
