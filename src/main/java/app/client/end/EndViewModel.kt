/*
 * Gives the end-of-trip screen three actions, each passing its arguments to its own use case:
 * clearing the stored trip info, sending a rating and sending a tip. Rating and tip run on the IO
 * dispatcher through launchInScope, and any Exception they throw is handed to exceptionParser on
 * the main thread.
 */
package app.client.end

import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.usecase.ClearLocalDataUseCase
import app.transport.usecase.GlobalBoundsUseCase
import app.transport.usecase.GlobalRouteUseCase
import app.transport.viewmodel.ErrorViewModel
import app.utils.launchInScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EndViewModel(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val deleteCurrentTripInfoUseCase: ClearLocalDataUseCase,
    private val addRateUseCase: GlobalRouteUseCase,
    private val addTipAmountUseCase: GlobalBoundsUseCase,
    private val exceptionParser: ExceptionParser
) : ErrorViewModel() {

    /**
     * Unlike addRate and addTip, this calls its use case directly, without launchInScope or a
     * try/catch.
     */
    fun deleteCurrentTripInfo() {
        deleteCurrentTripInfoUseCase(ClearLocalDataUseCase.Params.create())
    }

    fun addRate(
        driverCarId: Int,
        tripId: Int
    ) {
        launchInScope(coroutineDispatchers.io()) {
            try {
                addRateUseCase(GlobalRouteUseCase.Inputs.create(driverCarId, tripId))
            } catch (e: Exception) {
                // The failure is caught on the IO dispatcher, so it switches to Main before
                // parsing.
                withContext(Dispatchers.Main) {
                    exceptionParser.parse(e)
                }
            }
        }
    }

    fun addTip(
        tripId: Int,
        amount: Int
    ) {
        launchInScope(coroutineDispatchers.io()) {
            try {
                addTipAmountUseCase(GlobalBoundsUseCase.Inputs.create(tripId, amount))
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    exceptionParser.parse(e)
                }
            }
        }
    }
}
