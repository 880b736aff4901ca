/*
 * Declares a view model built on ErrorViewModel that receives coroutine dispatchers, three
 * reservation and trip use cases and an exception parser through its constructor. Only
 * coroutineDispatchers is exposed as a property.
 */
package app.wallet.di

import androidx.lifecycle.MutableLiveData
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.usecase.DeleteReservationUseCase
import app.transport.usecase.EndTripUseCase
import app.transport.usecase.GetReservationTasksUseCase
import app.transport.viewmodel.ErrorViewModel

class ReservationViewModel(
    val coroutineDispatchers: CoroutineDispatchers,
    reservationTasksUseCase: GetReservationTasksUseCase,
    cancelTaskUseCase: EndTripUseCase,
    deleteReservationById: DeleteReservationUseCase,
    exceptionParser: ExceptionParser
): ErrorViewModel() {

    init {
        // The live data is created here but never kept.
        MutableLiveData<Any>()
    }


}
