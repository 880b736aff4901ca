/*
 * Holds startup settings, all nullable: several version values, a share link and a support number.
 */
package app.startup.model

data class StartupInfoModel(
    val minimumVersionToSoftUpdate: String?,
    val currentVersion: String?,
    val genderVersion: String?,
    val usePwaVersion: String?,
    val translationVersion: Int?,
    val appShareLink: String?,
    val supportNumber:String?,
)
