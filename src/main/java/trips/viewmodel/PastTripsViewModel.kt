/*
 * Loads paged lists of past trips and single-task details, choosing a client or servant data
 * source by a menu type string. Each fetch runs its use case on the injected IO dispatcher, then
 * switches to the main dispatcher to publish the mapped model into one of four LiveData fields. On
 * any exception the matching field is set to null and the exception goes to the parser, so
 * observers treat null as failure. Client and servant results live in separate fields and never
 * overwrite each other.
 */
package trips.viewmodel

import androidx.lifecycle.MutableLiveData
import app.transport.viewmodel.ErrorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.task.mapping.toGetDetailTaskModel
import app.task.mapping.toGetTasksModel
import app.task.model.GetDetailTaskModel
import app.task.model.GetTasksModel
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.usecase.GetDetailTaskUseCase
import app.transport.usecase.GetServantTaskDetailUseCase
import app.transport.usecase.GetTasksByIndexUseCase
import app.transport.usecase.GetTasksUseCase
import app.utils.launchInScope

/**
 * Client lists come from the by-index use case, while servant lists come from the plain
 * GetTasksUseCase.
 */
class PastTripsViewModel(private val coroutineDispatchers: CoroutineDispatchers,
                         private val getTasksUseCase: GetTasksByIndexUseCase,
                         private val getTaskDetailUseCase: GetDetailTaskUseCase,
                         private val getServantTasksUseCase: GetTasksUseCase,
                         private val getServantTaskDetailUseCase: GetServantTaskDetailUseCase,
                         private val exceptionParser: ExceptionParser) : ErrorViewModel() {

    /**
     * Holds the latest requested page only; each load replaces the previous value rather than
     * appending.
     */
    val clientTrips = MutableLiveData<GetTasksModel?>()
    val clientTaskDetail = MutableLiveData<GetDetailTaskModel?>()

    val servantTrips = MutableLiveData<GetTasksModel?>()
    val servantTaskDetail = MutableLiveData<GetDetailTaskModel?>()

    /**
     * Only the exact strings "client_menu" and "servant_menu" start a load; null or any other type
     * does nothing and leaves every field unchanged.
     */
    fun loadTrips(pageIndex: Int, type: String?) {
        if (type == "client_menu") {
            fetchClientTrips(pageIndex)
        } else if (type == "servant_menu") {
            fetchServantTrips(pageIndex)
        }
    }

    fun fetchClientTrips(pageIndex: Int) {
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                val tasks = getTasksUseCase(GetTasksByIndexUseCase.Params.create(pageIndex))
                // LiveData.value may only be set on the main thread, so the result is mapped and
                // assigned after switching away from the IO dispatcher.
                withContext(Dispatchers.Main) {
                    clientTrips.value = tasks.toGetTasksModel()
                }
            } catch (e: Exception) {
                // The failure path also switches to Main, so clearing the field follows the same
                // main-thread rule before the exception is parsed.
                withContext(Dispatchers.Main) {
                    clientTrips.value = null
                    exceptionParser.parse(e)
                }
            }
        }
    }

    fun fetchServantTrips(pageIndex: Int) {
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                val tasks = getServantTasksUseCase(GetTasksUseCase.Params.create(pageIndex))
                withContext(Dispatchers.Main) {
                    servantTrips.value = tasks.toGetTasksModel()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    servantTrips.value = null
                    exceptionParser.parse(e)
                }
            }
        }
    }

    /**
     * Routes taskId unchanged using the same type rule as loadTrips.
     */
    fun openTaskDetail(taskId: Int, type: String?) {
        if (type == "client_menu") {
            fetchClientTaskDetail(taskId)
        } else if (type == "servant_menu") {
            fetchServantTaskDetail(taskId)
        }
    }

    fun fetchClientTaskDetail(taskId: Int) {
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                // Client details use Inputs.create while servant details use Params.create, yet
                // both map through toGetDetailTaskModel to the same model type.
                val taskDetail = getTaskDetailUseCase(GetDetailTaskUseCase.Inputs.create(taskId))
                withContext(Dispatchers.Main) {
                    clientTaskDetail.value = taskDetail.toGetDetailTaskModel()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    clientTaskDetail.value = null
                    exceptionParser.parse(e)
                }
            }
        }
    }

    fun fetchServantTaskDetail(taskId: Int) {
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                val taskDetail = getServantTaskDetailUseCase(GetServantTaskDetailUseCase.Params.create(taskId))
                withContext(Dispatchers.Main) {
                    servantTaskDetail.value = taskDetail.toGetDetailTaskModel()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    servantTaskDetail.value = null
                    exceptionParser.parse(e)
                }
            }
        }
    }
}
