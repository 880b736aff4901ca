/*
 * Fetches areas of one type by passing the call to a Retrofit interface built by the factory's
 * areas service.
 */
package co.garriren.city.data.api.datasource.area.country

import app.factory2.ServiceFactory
import app.response.AreaRegionResponseEntity
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Single

class CloudCountryFeedDataSource(
    webServiceFactory: ServiceFactory
) : CountryFeedSource {

    private val api: CountryApi = webServiceFactory.createAreasService(CountryApi::class.java)

    override fun fetchCountries(typeId: String): Single<AreaRegionResponseEntity> {
        return api.fetchCountries(typeId)
    }

    interface CountryApi {
        /**
         * Sent as GET /api/areas with type_id in the query; the leading slash resolves against the
         * host root.
         */
        @GET("/api/areas")
        fun fetchCountries(@Query("type_id") typeId: String): Single<AreaRegionResponseEntity>
    }
}
