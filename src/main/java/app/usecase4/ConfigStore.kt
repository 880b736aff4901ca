/*
 * Turns a Request of area id, type id and search text into a TicketApi.fetchTicket call and
 * returns its Single. Scheduling is left to the base UseCase, which receives the executor and
 * post-execution thread.
 */
package app.usecase4

import api.model.CityRegionResponse
import api2.TicketApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

/** Searches the cities of an area by title. */
class ConfigStore constructor(cityRepository: TicketApi,
                              threadExecutor: TaskExecutor,
                              postExecutionThread: PostExecutionThread) :
        UseCase<CityRegionResponse, ConfigStore.Request>(threadExecutor, postExecutionThread) {

    private val feedRepository: TicketApi = cityRepository

    /**
     * The three arguments are all non-null Strings in this fixed order, so a swap would compile
     * unnoticed.
     */
    override fun buildObservable(params: Request): Single<CityRegionResponse> {
        return feedRepository.fetchTicket(params.areaId, params.typeId, params.search)
    }

    class Request private constructor(val areaId: String, val typeId: String, val search: String) {
        companion object Factory {
            fun create(areaId: String, typeId: String, search: String): Request {
                return Request(areaId, typeId, search)
            }
        }
    }
}
