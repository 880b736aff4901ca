/*
 * Loads genders with a GET to api/gender through a Retrofit interface built by
 * createCitypanelService, returning the response unchanged.
 */
package co.garriren.city.data.api.datasource.gender

import app.factory2.ServiceFactory
import app.response.GenderResponseEntity
import retrofit2.http.GET
import io.reactivex.Single

class CloudGenderFeedDataSource(
    webServiceFactory: ServiceFactory
) : GenderFeedSource {

    private val api: GenderApi = webServiceFactory.createCitypanelService(GenderApi::class.java)

    override fun getGenders(): Single<GenderResponseEntity> {
        return api.getGenders()
    }

    interface GenderApi {
        @GET("api/gender")
        fun getGenders(): Single<GenderResponseEntity>
    }
}
