/*
 * A view model built on ErrorViewModel that holds private LiveData for a DateTimeModel and for a
 * list of TimeModel. Only dispatchers is kept as a property; the other constructor arguments are
 * only received.
 */
package client.home.viewmodel

import androidx.lifecycle.MutableLiveData
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.usecase.GetAddressUseCase
import app.transport.usecase.GetPriceUseCase
import app.transport.usecase.SendLocationUseCase
import app.transport.viewmodel.ErrorViewModel

class ServiceViewModel(
    private val dispatchers: CoroutineDispatchers,
    priceUseCase: GetPriceUseCase,
    getAddressUseCase: GetAddressUseCase,
    sendLocationUseCase: SendLocationUseCase,
    exceptionParser: ExceptionParser
) : ErrorViewModel()
{
    private val _date = MutableLiveData<DateTimeModel>()
    private val _time = MutableLiveData<List<TimeModel>>()
}
