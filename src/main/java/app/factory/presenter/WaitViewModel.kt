/*
 * Cancels a task request off the main thread and publishes the outcome through the result
 * LiveData. cancelRequest runs the use case on the IO dispatcher, then switches to Main so that
 * LiveData writes and error posts happen on the main thread. A Result is emitted when the response
 * error flag is true, or when it is false with code "200". Exceptions go to the exception parser,
 * and no Result is emitted for them.
 */
package app.factory.presenter

import androidx.lifecycle.MutableLiveData
import app.cache.provider.CancelRequestUseCase
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.viewmodel.ErrorViewModel
import app.mapper3.ModelMapper
import app.utils.launchInScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WaitViewModel(private val coroutineDispatchers: CoroutineDispatchers, private val cancelRequestUseCase: CancelRequestUseCase, private val exceptionParser: ExceptionParser) : ErrorViewModel() {


    val result = MutableLiveData<Result>()

    fun cancelRequest(taskId: Int, latitude: Double, longtitude: Double, timeInSec: Int) {
        launchInScope(this, coroutineDispatchers.io) {
            try {
                val requestResult = cancelRequestUseCase.execute(CancelRequestUseCase.CancelRequestParams.create(taskId, latitude, longtitude, timeInSec))
                withContext(Dispatchers.Main) {
                    // A null error flag skips both branches, and error=false with any code other
                    // than "200" (say "500") also emits nothing.
                    requestResult.error?.let {
                        if (it)
                            result.value = Result(requestResult.message,
                            requestResult.data?.task?.let { ModelMapper.toTaskTripModel(it) },
                            null, it)
                        else if (!it && requestResult.code=="200")
                            result.value = Result(null,
                                requestResult.data?.task?.let { ModelMapper.toTaskTripModel(it) },
                                null, it)
                    }
                    // This check is separate from the branches above: showMessage of true, or code
                    // "10", posts the code and message even when a Result was also set.
                    if (true == requestResult.showMessage || requestResult.code=="10")
                        postError(requestResult.code, requestResult.message)

                }
            } catch (e: Exception) {
                // The parser runs on Main like the success path, and observers of result get no
                // value on failure.
                withContext(Dispatchers.Main) {
                    exceptionParser.parse(e)
                }
            }
        }
    }


}
