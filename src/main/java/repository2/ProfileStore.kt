/*
 * Declares synchronous get, save and clear for a ProfileTable, and get may return null.
 */
package repository2

import co.garriren.city.transportation.domain.model.ProfileTable

interface ProfileStore {
    fun getProfile(): ProfileTable?

    fun saveProfile(
        profile: ProfileTable
    )

    fun clearProfile()
}
