/*
 * Assembles the HTTP stack in three steps that must run in order: client, then Retrofit, then
 * service. createClient builds an OkHttpClient that stamps an auth header on every request and,
 * outside the pro environment or in debug builds, logs full bodies. createRetrofit wraps that
 * client with Gson conversion, RxJava2 calls subscribed on the io scheduler, and a base URL taken
 * from PushManager. createApiService then yields the UserService implementation.
 */
package app.network2

import app.network.UserService as ApiWebService
import co.garriren.core.GarrirenBuildConfig
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import app.push.PushManager
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.schedulers.Schedulers

class NetworkModule {

    var loggingInterceptor: HttpLoggingInterceptor? = null

    fun createClient(): OkHttpClient {
        // Logging is skipped only when the environment is exactly "pro" and DEBUG is false; once
        // set, the field stays set for later calls.
        if (GarrirenBuildConfig.ENVIRONMENT != "pro" || GarrirenBuildConfig.DEBUG) {
            loggingInterceptor = HttpLoggingInterceptor().apply {

                setLevel(HttpLoggingInterceptor.Level.BODY)
            }
        }

        var builder = OkHttpClient.Builder().apply {
            // Added before the logging interceptor, so logged requests already carry the auth
            // header.
            addInterceptor { chain -> authInterceptor(chain) }
            loggingInterceptor?.let { addInterceptor(it) }
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)
        }
        return builder.build()
    }

    fun createApiService(retrofit: Retrofit): ApiWebService {
        return retrofit.create(ApiWebService::class.java)
    }

    fun createRetrofit(clientBuilder: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .client(clientBuilder)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .baseUrl(PushManager.header.builder)
            .build()
    }

    companion object {

        @Throws(IOException::class)
        fun authInterceptor(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val requestBuilder = original.newBuilder()
            // header replaces any existing auth value rather than adding a second one, and the
            // value is read from PushManager again for each request.
            requestBuilder.header("auth", PushManager.header.getHeader())
            return chain.proceed(requestBuilder.build())
        }
    }
}
