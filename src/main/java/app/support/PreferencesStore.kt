package app.support

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The shell's small stored values (SharedPreferences "city_store"). */
object PreferencesStore {

    @JvmStatic
    val instance: PreferencesStore
        get() = this

    private fun prefs(context: Context) = context.getSharedPreferences("city_store", Context.MODE_PRIVATE)

    /** True until the profile wizard has been completed once after sign-in. */
    fun isNewUser(context: Context): Boolean = prefs(context).getBoolean("isNewUser", false)

    fun setNewUser(context: Context, value: Boolean) = prefs(context).edit().putBoolean("isNewUser", value).apply()

    fun getGenderList(context: Context): String? = prefs(context).getString("genderList", null)

    fun setGenderList(context: Context, value: String?) = prefs(context).edit().putString("genderList", value).apply()

    fun getGenderVersion(context: Context): Int = prefs(context).getInt("genderVersion", 0)

    fun setGenderVersion(context: Context, value: Int) = prefs(context).edit().putInt("genderVersion", value).apply()

    fun getLastLatitude(context: Context): String? = prefs(context).getString("lastLatitude", null)

    fun setLastLatitude(context: Context, value: String?) = prefs(context).edit().putString("lastLatitude", value).apply()

    fun getLastLongitude(context: Context): String? = prefs(context).getString("lastLongitude", null)

    fun setLastLongitude(context: Context, value: String?) = prefs(context).edit().putString("lastLongitude", value).apply()

    fun getNotificationDisplaySetting(context: Context): String? =
        prefs(context).getString("notificationDisplay", "Show_Sender_And_Content")

    fun setNotificationDisplaySetting(context: Context, value: String?) =
        prefs(context).edit().putString("notificationDisplay", value).apply()

    /** Whether the card's analytics event under this key was already sent. */
    fun hasBadgeValue(cardId: Any?, badgeKey: String, context: Context): Boolean =
        prefs(context).getBoolean("badge:$cardId:$badgeKey", false)

    /** Notes that the card's event was sent (key cardType + actionType + postfix). */
    fun saveBadge(postfix: String, actionType: String?, cardType: String?, id: Any?, context: Context) =
        prefs(context).edit().putBoolean("badge:$id:$cardType$actionType$postfix", true).apply()

    /** The module badges by module key name (JSON of each badge), or null. */
    fun getBadgeData(context: Context?): Map<String, Any?>? {
        val json = context?.let { prefs(it).getString("badgeData", null) } ?: return null
        return Gson().fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
    }

    fun setBadgeData(context: Context, json: String?) = prefs(context).edit().putString("badgeData", json).apply()
}
