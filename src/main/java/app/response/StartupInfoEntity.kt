package app.response

import com.google.gson.annotations.SerializedName

/**
 * All versions are strings except translation_version, an Int. Renaming properties is safe only
 * while each annotation keeps its key.
 */
data class StartupInfoEntity(
    @SerializedName("minimum_version_to_soft_update")
    val minimum_version_to_soft_update: String?,
    @SerializedName("current_version")
    val current_version: String?,
    @SerializedName("gender_version")
    val gender_version: String?,
    @SerializedName("use_pwa_version")
    val use_pwa_version: String?,
    @SerializedName("translation_version")
    val translation_version: Int?,
    @SerializedName("app_share_link")
    val app_share_link: String?,
    @SerializedName("support_number")
    val support_number: String?
) : ApiResponse()
