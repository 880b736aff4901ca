/*
 * Builds its Single from ProfileApi.fetchProfile, which takes no arguments, so the request is the
 * same on every call. The executor and post-execution thread are only handed on to the base
 * UseCase.
 */
package app.usecase4

import api.model.GenderResponse
import api2.ProfileApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

/** Lists the genders the profile offers. */
class CurrencyDao constructor(genderRepository: ProfileApi,
                              threadExecutor: TaskExecutor,
                              postExecutionThread: PostExecutionThread) :
        UseCase<GenderResponse, CurrencyDao.GendersParams>(threadExecutor, postExecutionThread) {

    private val feedRepository: ProfileApi = genderRepository

    /**
     * params is ignored. GendersParams carries no fields and only fills the base class's input
     * type.
     */
    override fun buildObservable(params: GendersParams): Single<GenderResponse> {
        return feedRepository.fetchProfile()
    }

    class GendersParams private constructor() {
        companion object Factory {
            fun create(): GendersParams {
                return GendersParams()
            }
        }
    }
}
