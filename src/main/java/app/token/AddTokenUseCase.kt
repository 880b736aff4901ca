/*
 * Submits an add-token request body through the Resolver and yields the AddToken result, with
 * threading applied by BaseUseCase.execute.
 */
package app.token

import app.flow.Resolver
import app.token2.AddToken
import scheduling.RequestProvider
import scheduling.TaskExecutor
import request.AddTokenRequestBody
import io.reactivex.Single

class AddTokenUseCase(
    private val addTokenRepository: Resolver,
    threadExecutor: TaskExecutor,
    postExecutionThread: RequestProvider
) : BaseUseCase<AddToken, AddTokenUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(inputs: Params): Single<AddToken> {
        return addTokenRepository.resolve(inputs.body)
    }

    /**
     * Params only wraps the body. create is equivalent to calling the constructor.
     */
    class Params(body: AddTokenRequestBody) {
        val body: AddTokenRequestBody

        companion object {
            fun create(body: AddTokenRequestBody): Params {
                return Params(body)
            }
        }

        init {
            this.body = body
        }
    }
}
