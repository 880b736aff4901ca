package datasource

import app.factory2.ServiceFactory
import app.network.UserService
import io.reactivex.Single
import request.AddTokenRequestBody
import response.AddTokenResponse
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Makes the push service's token data source; the service lives at [baseUrl] (a setting, the auth server by default). */
class AddTokenDataSourceFactory {

    fun create(): AddTokenDataSource = AddTokenDataSource(
        Retrofit.Builder()
            .baseUrl(baseUrl ?: ServiceFactory.authUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(UserService::class.java)
    )

    class AddTokenDataSource(private val service: UserService) {
        fun addToken(body: AddTokenRequestBody?): Single<AddTokenResponse> = service.fetchUser(body)
    }

    companion object {
        var baseUrl: String? = null
    }
}
