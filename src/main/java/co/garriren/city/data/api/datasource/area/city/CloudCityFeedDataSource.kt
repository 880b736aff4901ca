/*
 * Searches cities by passing each call unchanged to a Retrofit interface built by the factory's
 * areas service.
 */
package co.garriren.city.data.api.datasource.area.city

import app.factory2.ServiceFactory
import app.response.CityRegionResponseEntity
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.Single

class CloudCityFeedDataSource(
    webServiceFactory: ServiceFactory
) : CityFeedSource {

    private val api: CityApi = webServiceFactory.createAreasService(CityApi::class.java)

    override fun searchCities(areaId: String, typeId: String, searchedWord: String): Single<CityRegionResponseEntity> {
        return api.searchCities(areaId, typeId, searchedWord)
    }

    interface CityApi {
        /**
         * The area id fills the path segment, and type_id and title go in the query string; the
         * leading slash resolves against the host root.
         */
        @GET("/api/areas/{area_id}/search")
        fun searchCities(
            @Path("area_id") areaId: String,
            @Query("type_id") typeId: String,
            @Query("title") searchedWord: String
        ): Single<CityRegionResponseEntity>
    }
}
