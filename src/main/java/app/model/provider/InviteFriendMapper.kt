package app.model.provider

import api.model.EmptyResponse
import models.ResponseBase

/** Maps the invite answer to its result code (with message and error flag). */
class InviteFriendMapper {
    fun toInviteModel(response: EmptyResponse): ResponseBase = ResponseBase().apply {
        message = response.message
        code = response.code
        error = response.error
    }
}
