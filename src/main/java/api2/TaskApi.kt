/*
 * Declares a task fetch in which companyId and sign are required, while v and businessPlus may be
 * null.
 */
package api2

import api.model.SendTicketResponse
import io.reactivex.Single

interface TaskApi {
    fun fetchTasks(
        companyId: String,
        v: String?,
        businessPlus: String?,
        sign: String
    ): Single<SendTicketResponse>
}
