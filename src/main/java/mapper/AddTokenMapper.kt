/*
 * Copies a token response's error and code into an AddToken.
 */
package mapper

import app.token2.AddToken
import response.AddTokenResponse

object AddTokenMapper {
    fun toAddToken(response: AddTokenResponse): AddToken = AddToken(response.error, response.code)
}
