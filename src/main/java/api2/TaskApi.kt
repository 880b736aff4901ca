package api2

import api.model.SendTicketResponse
import zx.o_2

/**
 * Four required String arguments; the result comes back wrapped in o_2.
 */
interface TaskApi {
    fun fetchTasks(
        companyId: String,
        v: String,
        businessPlus: String,
        sign: String
    ): o_2<SendTicketResponse>
}
