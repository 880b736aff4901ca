/*
 * Sends the token, subject, issue and xRequest from Request through TaskApi.fetchTasks and returns
 * that Single as the result. Threading is the base UseCase's job; this class receives the executor
 * and post-execution thread only to pass them on.
 */
package app.usecase4

import api.model.SendTicketResponse
import api2.TaskApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

/** Sends a support ticket (subject and issue). */
class SendTicketUseCase constructor(sendTicketRepository: TaskApi,
                                    threadExecutor: TaskExecutor,
                                    postExecutionThread: PostExecutionThread) :
        UseCase<SendTicketResponse, SendTicketUseCase.Request>(threadExecutor, postExecutionThread) {

    private val feedRepository: TaskApi = sendTicketRepository

    override fun buildObservable(params: Request): Single<SendTicketResponse> {
        return feedRepository.fetchTasks(params.token, params.subject, params.issue, params.xRequest)
    }

    /**
     * subject and issue may be null and are forwarded as they are; token and xRequest are
     * required.
     */
    class Request private constructor(val token: String, val subject: String?, val issue: String?, val xRequest: String) {
        companion object Factory {
            fun create(token: String, subject: String?, issue: String?, xRequest: String): Request {
                return Request(token, subject, issue, xRequest)
            }
        }
    }
}
