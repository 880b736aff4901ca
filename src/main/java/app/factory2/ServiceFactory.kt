/*
 * Builds Retrofit service proxies for three backends. The backends differ only in their base URL,
 * which is read from the mutable companion URLs at call time. Each create method makes a fresh
 * body-level HTTP logging interceptor and stores it in loggingInterceptor. It then builds an
 * OkHttp client with that interceptor and hands the client to ServerAddress.apply. The client that
 * call returns backs a Retrofit instance using Gson conversion and RxJava 2 call adapters, which
 * run calls on the io scheduler.
 */
package app.factory2

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.schedulers.Schedulers

class ServiceFactory {

    /**
     * Holds only the interceptor from the most recent create call, because each create method
     * replaces it.
     */
    var loggingInterceptor: HttpLoggingInterceptor? = null

    /**
     * Changing a URL here affects only services created afterwards, since each builder copies the
     * value when it runs; authUrl and citypanelUrl start out identical.
     */
    companion object UrlConfig {
        var authUrl = "https://login.portal.example/"
        var citypanelUrl = "https://login.portal.example/"
        var areasUrl = "https://regions.portal.example/"
        var fileUrl = "https://static.portal.example/file/free/"

        /** Callers read the URLs through ServiceFactory.config. */
        val config: UrlConfig get() = this
    }

    fun <S> createAuthService(serviceClass: Class<S>): S {
        loggingInterceptor = HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.BODY) }
        // Whatever ServerAddress.apply returns is used as the Retrofit client, so any settings it
        // adds to the client apply to every call of this service.
        val apiClient = co.garriren.core.ServerAddress.apply(loggingInterceptor?.let { OkHttpClient.Builder().addInterceptor(it).build() } ?: OkHttpClient.Builder().build())
        return Retrofit.Builder()
            .baseUrl(authUrl)
            .client(apiClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(serviceClass)
    }

    /**
     * Same construction as createAuthService, but the base URL is areasUrl.
     */
    fun <S> createAreasService(serviceClass: Class<S>): S {
        loggingInterceptor = HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.BODY) }
        val apiClient = co.garriren.core.ServerAddress.apply(loggingInterceptor?.let { OkHttpClient.Builder().addInterceptor(it).build() } ?: OkHttpClient.Builder().build())
        return Retrofit.Builder()
            .baseUrl(areasUrl)
            .client(apiClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(serviceClass)
    }

    /**
     * Same construction as createAuthService, but the base URL is citypanelUrl.
     */
    fun <S> createCitypanelService(serviceClass: Class<S>): S {
        loggingInterceptor = HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.BODY) }
        val apiClient = co.garriren.core.ServerAddress.apply(loggingInterceptor?.let { OkHttpClient.Builder().addInterceptor(it).build() } ?: OkHttpClient.Builder().build())
        return Retrofit.Builder()
            .baseUrl(citypanelUrl)
            .client(apiClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(serviceClass)
    }
}
