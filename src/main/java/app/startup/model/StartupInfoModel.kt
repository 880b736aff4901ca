package app.startup.model

/**
 * Every field is nullable, so readers must handle any value being absent.
 */
data class StartupInfoModel(
    val minimum_version_to_soft_update: String?,
    val current_version: String?,
    val gender_version: String?,
    val use_pwa_version: String?,
    val translation_version: Int?,
    val app_share_link: String?,
    val support_number:String?,
)
