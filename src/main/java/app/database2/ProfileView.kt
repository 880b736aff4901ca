/*
 * Declares reading, replacing and clearing the stored profile.
 */
package app.database2

import co.garriren.city.transportation.data.entity.ProfileTableEntity

interface ProfileView {
    fun getProfile(): ProfileTableEntity
    fun setProfile(user: ProfileTableEntity)
    fun clearProfile()
}
