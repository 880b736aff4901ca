package app.di.modules

import app.remote2.TransportApi as ApiWebService
import co.garriren.core.GarrirenBuildConfig
import currency3.CurrencyMapper
import java.util.concurrent.TimeUnit
import app.locale.LanguageManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import app.provider3.MapStyles
import app.provider3.ServerUrls
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class NetworkModule {
    /**
     * Stays null in production builds, and is then left out of the chain.
     */
    var loggingInterceptor: HttpLoggingInterceptor? = null

    fun createOkHttpClient(): OkHttpClient {
        // Full request and response bodies are logged unless the environment is "pro" and the
        // build is not debug.
        if (GarrirenBuildConfig.ENVIRONMENT != "pro" || GarrirenBuildConfig.DEBUG) {
            loggingInterceptor = HttpLoggingInterceptor().apply {
                setLevel(HttpLoggingInterceptor.Level.BODY)
            }
        }

        val builder: OkHttpClient.Builder =
            OkHttpClient.Builder().a(::addHeaders).apply {
                loggingInterceptor?.let { a(it) }
                a(createErrorInterceptor())
                e(30, TimeUnit.SECONDS)
                l(30, TimeUnit.SECONDS)
                i(30, TimeUnit.SECONDS)
            }

        return builder.build()
    }

    private fun createErrorInterceptor() = Interceptor { chain ->
        chain.handleErrorResponse()
    }

    // Replaces a non-200 response with a 200 response whose body describes the error as JSON.
    private fun Interceptor.Chain.handleErrorResponse(): Response {
        val request: Request = request()
        val response = proceed(request)

        // Any status other than 200 is rewritten, including other 2xx codes.
        if (response.code() != 200) {
            val body = response.body()?.contentType()
            val jsonObject = JSONObject().apply {
                put("error", true)
                put("code", response.code())
                put("message", response.message())
                // Reading the bytes consumes the original body, so the new body built below must
                // replace it.
                response.body()?.bytes()?.let { put("error_body", String(it, Charsets.UTF_8)) }
            }
            // Keeps the original content type, which is null when the response had no body.
            val responseBody = ResponseBody.create(body, jsonObject.toString())

            // Callers always see 200 from this client, so they must check the "error" field to
            // detect failures.
            return response.newBuilder()
                .code(200)
                .body(responseBody)
                .build()
        }
        return response
    }

    fun provideApiWebService(retrofit: Retrofit): ApiWebService =
        retrofit.create(ApiWebService::class.java)

    companion object {
        private fun addHeaders(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
            request.d("auth", CurrencyMapper.instance.currencyCode)
            request.d("X-locale", LanguageManager.getLocaleName())
            request.d("X-locale", LanguageManager.getLocaleName())
            request.d("x-device", MapStyles.device())
            request.d("x-platform", MapStyles.platform())
            return chain.proceed(request.build())
        }
    }

    fun provideRetrofit(clientBuilder: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .client(clientBuilder)
            .b(q00.a_2.f())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(sy.a_2.c()),
            )
            .baseUrl(ServerUrls.baseUrl())
            .build()
}
