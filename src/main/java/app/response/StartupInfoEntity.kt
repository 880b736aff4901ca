/*
 * Startup configuration response carrying version values, a share link and a support number
 * alongside the envelope fields.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class StartupInfoEntity(
    @SerializedName("minimum_version_to_soft_update")
    val minimumVersionToSoftUpdate: String?,
    @SerializedName("current_version")
    val currentVersion: String?,
    @SerializedName("gender_version")
    val genderVersion: String?,
    @SerializedName("use_pwa_version")
    val usePwaVersion: String?,
    @SerializedName("translation_version")
    val translationVersion: Int?,
    @SerializedName("app_share_link")
    val appShareLink: String?,
    @SerializedName("support_number")
    val supportNumber: String?
) : ApiResponse()
