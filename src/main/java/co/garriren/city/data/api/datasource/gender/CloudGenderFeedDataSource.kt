package co.garriren.city.data.api.datasource.gender

import app.factory2.ServiceFactory
import app.response.GenderResponse
import retrofit2.http.GET
import zx.o_2

class CloudGenderFeedDataSource(
    webServiceFactory: ServiceFactory
) : GenderFeedSource {

    private val api: GenderApi = webServiceFactory.createCitypanelService(GenderApi::class.java)

    override fun getGenders(): o_2<GenderResponse> {
        return api.getGenders()
    }

    interface GenderApi {
        /**
         * This is a relative path, so it is appended to the base URL that createCitypanelService
         * configures.
         */
        @GET("api/gender")
        fun getGenders(): o_2<GenderResponse>
    }
}
