/*
 * Builds the HTTP stack for the transport API: an OkHttp client, a Retrofit instance on top of it,
 * and the API service created from that Retrofit. Each request gets auth, locale, device and
 * platform headers. Bodies are logged when the environment is not "pro" or the build is a debug
 * build. Any unsuccessful reply is rewritten into a 200 response whose body is a JSON error
 * description. Callers chain the calls in this order: createOkHttpClient, then provideRetrofit,
 * then provideApiWebService.
 */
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
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import app.provider3.MapStyles
import app.provider3.ServerUrls
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import io.reactivex.schedulers.Schedulers

class NetworkModule {
    /**
     * Set only when the environment check in createOkHttpClient passes; nothing here clears it, so
     * once it is set it is added to every client built afterwards.
     */
    var loggingInterceptor: HttpLoggingInterceptor? = null

    fun createOkHttpClient(): OkHttpClient {
        if (GarrirenBuildConfig.ENVIRONMENT != "pro" || GarrirenBuildConfig.DEBUG) {
            loggingInterceptor = HttpLoggingInterceptor().apply {
                setLevel(HttpLoggingInterceptor.Level.BODY)
            }
        }

        // OkHttp runs application interceptors in the order they are added. Headers are added
        // first, so the logger sees them. The error interceptor sits nearest the network, so the
        // logger sees the rewritten 200 response rather than the original status.
        val builder: OkHttpClient.Builder =
            OkHttpClient.Builder().addInterceptor(Interceptor { addHeaders(it) }).apply {
                loggingInterceptor?.let { addInterceptor(it) }
                addInterceptor(createErrorInterceptor())
                connectTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                writeTimeout(30, TimeUnit.SECONDS)
            }

        return builder.build()
    }

    private fun createErrorInterceptor() = Interceptor { chain ->
        chain.handleErrorResponse()
    }

    // Replaces an unsuccessful response with a 200 response whose body describes the error as JSON.
    private fun Interceptor.Chain.handleErrorResponse(): Response {
        val request: Request = request()
        val response = proceed(request)

        // Successful statuses other than 200 (such as 201) pass through unchanged.
        if (!response.isSuccessful) {
            // Media type of the original body, reused so the replacement body keeps it; null when
            // the reply had no body.
            val body = response.body?.contentType()
            val jsonObject = JSONObject().apply {
                put("error", true)
                put("code", response.code)
                put("message", response.message)
                // For example, a 404 "Not Found" reply with body {"x":1} becomes an object whose
                // error, code, message and error_body fields are true, 404, "Not Found" and the
                // raw body text. Reading bytes() consumes the original body, which is then
                // replaced.
                response.body?.bytes()?.let { put("error_body", String(it, Charsets.UTF_8)) }
            }
            val responseBody = jsonObject.toString().toResponseBody(body)

            // Callers see 200 for an unsuccessful reply from this client, so they must check the
            // "error" field to detect failures.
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
        // Header values are read again on every request, so a change of locale or currency code
        // applies to the next call without rebuilding the client.
        private fun addHeaders(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
            request.header("auth", CurrencyMapper.instance.currencyCode)
            request.header("X-locale", LanguageManager.getLocaleName())
            request.header("X-locale", LanguageManager.getLocaleName())
            request.header("x-device", MapStyles.device())
            request.header("x-platform", MapStyles.platform())
            return chain.proceed(request.build())
        }
    }

    /**
     * Calls through the RxJava2 adapter subscribe on the io scheduler. The base URL must end with
     * "/" or Retrofit's builder throws.
     */
    fun provideRetrofit(clientBuilder: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .client(clientBuilder)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()),
            )
            .baseUrl(ServerUrls.baseUrl())
            .build()
}
