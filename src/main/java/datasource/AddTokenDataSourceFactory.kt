package datasource

import app.factory2.ServiceFactory
import app.network.UserService
import io.reactivex.Single
import okhttp3.OkHttpClient
import request.AddTokenRequestBody
import response.AddTokenResponse
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Makes the push service's token data source; the service lives on the auth server. */
class AddTokenDataSourceFactory {

    fun create(): AddTokenDataSource = AddTokenDataSource(
        Retrofit.Builder()
            .baseUrl(ServiceFactory.authUrl)
            .client(co.garriren.core.ServerAddress.apply(OkHttpClient()))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(UserService::class.java)
    )

    class AddTokenDataSource(private val service: UserService) {
        fun addToken(body: AddTokenRequestBody?): Single<AddTokenResponse> = service.fetchUser(body)
    }
}
