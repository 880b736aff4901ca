/*
 * Click handlers for a screen's name, username, avatar camera and gallery, birthday, bio, gender,
 * region and back controls.
 */
package listener

interface ScreenCallback {
    fun onUserNameClick()
    fun onNameClick()
    fun onBackClick()
    fun onRegionClick()
    fun onAvatarCameraClick()
    fun onBirthDayClick()
    fun onAvatarGalleryClick()
    fun onBioClick()
    fun onGenderClick()
}
