/*
 * Use case that loads the user profile from AppRepository, using an optional location and search
 * radius. The result is nullable.
 */
package app.wiring.core

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.UserProfile
import repository2.AppRepository

class GetUserProfileUseCase(
    private val generalRepository: AppRepository
) : SuspendUseCase<UserProfile?, GetUserProfileUseCase.GetUserProfileParams>() {

    /**
     * The three values are passed through unchanged and in order: latitude, longitude, then
     * radius. Nulls are not checked here, and how they are handled is up to the repository.
     */
    override suspend fun execute(putParameters: GetUserProfileParams): UserProfile? {
        return generalRepository.getUserProfile(
            putParameters.latitude,
            putParameters.longitude,
            putParameters.radiusMeters
        )
    }

    class GetUserProfileParams private constructor(
        val latitude: Double?,
        val longitude: Double?,
        val radiusMeters: Int?
    ) {
        companion object Factory {
            fun create(
                latitude: Double?,
                longitude: Double?,
                radiusMeters: Int?
            ): GetUserProfileParams {
                // The private constructor makes this factory the only way to build params. The
                // named arguments keep latitude and longitude from being swapped.
                return GetUserProfileParams(
                    latitude = latitude,
                    longitude = longitude,
                    radiusMeters = radiusMeters
                )
            }
        }
    }
}
