/*
 * Holds the signed-in user's tokens and identifiers in process-wide mutable fields, filled by
 * parsing a JSON user record with Gson.
 */
package app.auth

import com.google.gson.Gson
import user.model.UserInfo

class AuthStorage {

    companion object {
        var accessToken: String? = null
        var refreshToken: String? = null
        var userId: String? = null
        var userEmail: String? = null

        fun setAuthUser(authUser: String?) {
            try {
                val type = AuthUserTypeToken().getType()
                // Null or malformed JSON makes parsing or the field reads below throw, and the
                // catch then leaves all four fields at their previous values.
                val mine = Gson().fromJson<UserInfo>(authUser, type)

                accessToken = mine.name
                refreshToken = mine.avatar

                userId = mine.mobile
                userEmail = mine.authHeader
            } catch (ignore: Exception) {
                // invalid user JSON is ignored
            }
        }
    }

}
