/*
 * Copies the error flag, code and message of an api/log response onto a new HomeFeedFailure.
 */
package app.provider

import api.model.AnalyticResponse
import app.home.feed.HomeFeedFailure

/** api/log's response → its status (error, code, message). */
class AnalyticDataMapper {
    fun map(response: AnalyticResponse): HomeFeedFailure {
        val model = HomeFeedFailure()
        model.error = response.error
        model.code = response.code
        model.message = response.message
        return model
    }
}
