package user.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection using the SerializedName keys. Any key missing from the
 * JSON leaves its field null.
 */
class UserInfo {

    @SerializedName("name")
    private val name: String? = null

    @SerializedName("mobile")
    private val mobile: String? = null

    @SerializedName("avatar")
    private val avatar: String? = null

    @SerializedName("authHeader")
    private val authHeader: String? = null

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
