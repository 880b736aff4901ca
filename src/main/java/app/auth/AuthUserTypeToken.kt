/*
 * Captures the UserInfo generic type so Gson can deserialize into it.
 */
package app.auth

import com.google.gson.reflect.TypeToken
import user.model.UserInfo

class AuthUserTypeToken : TypeToken<UserInfo>()
