/*
 * Holds a user's name, mobile, avatar and auth header as nullable fields mapped by Gson. Each is
 * both a public field and readable through an explicit getter, and each stays null until set.
 */
package user.model

import com.google.gson.annotations.SerializedName

class UserInfo {

    @SerializedName("name")
    @JvmField
    var name: String? = null

    @SerializedName("mobile")
    @JvmField
    var mobile: String? = null

    @SerializedName("avatar")
    @JvmField
    var avatar: String? = null

    @SerializedName("authHeader")
    @JvmField
    var authHeader: String? = null

    fun getAuthHeader(): String? {
        return authHeader
    }

    fun getAvatar(): String? {
        return avatar
    }

    fun getMobile(): String? {
        return mobile
    }

    fun getName(): String? {
        return name
    }
}
