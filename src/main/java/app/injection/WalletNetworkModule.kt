/*
 * Builds the wallet's Retrofit API service from a stored configuration row. A caller reads the row
 * with loadApiConfig, derives the base URL and a certificate pinner from it, builds the OkHttp
 * client, wraps it in Retrofit and then creates the WalletApi service, each step taking the
 * previous step's output. Every request goes through one interceptor that adds JSON and auth
 * headers and then reshapes the response in interceptResponse. Callers therefore see status 200,
 * carrying the original or a rewritten body, or status 0 when the call throws.
 */
package app.injection

import android.content.Context
import android.util.Log
import app.wallet.api.WalletApi
import co.garriren.city.wallet.data.db.WalletModuleDatabase
import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.core.ApiConnector
import co.garriren.core.KakManager
import co.garriren.core.GarrirenBuildConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import app.factory3.decodeBase64
import app.factory3.isNetworkAvailable
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class WalletNetworkModule {

    fun loadApiConfig(walletModuleDatabase: WalletModuleDatabase): ApiConfigTableEntity {
        val configDao = walletModuleDatabase.apiConfigDao()
        var configModel: ApiConfigTableEntity? =
            configDao.getApiConfig(ApiConnector.ServiceType2.API.value)
        // When no row exists for the API service type, a fresh entity holding
        // WalletInitProvider.extraUrl is returned; it is not saved here.
        if (configModel == null) {
            configModel = ApiConfigTableEntity()
            configModel.url = WalletInitProvider.extraUrl
        }
        return configModel
    }

    fun buildBaseUrl(row: ApiConfigTableEntity): String {
        val url =  if (row.url == null)  "" else "https://" + row.url + "/api/v1/"
        return url
    }

    // Rewrites non-200 responses into 200 responses carrying the adjusted error body
    fun interceptResponse(chain: Interceptor.Chain, request: Request, context: Context): Response {

        try {
            val response = chain.proceed(request)
            val source = response.body!!.source()
            // Requesting Long.MAX_VALUE buffers the whole body, and reading from a clone leaves
            // the original buffer unread, so the unchanged response can still be returned and
            // parsed by the converter.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer
            val charset = Charset.forName("UTF-8")
            val responseBody = buffer.clone().readString(charset)

            if (GarrirenBuildConfig.DEBUG) {
                Log.d(response.request.url.toString(), responseBody)
            }

            if (response.code == 200) {
                return response
            }
            // A body that is not a JSON object makes this parse or the following reads throw,
            // which leads to the catch branch.
            val body = Gson().fromJson(responseBody, JsonObject::class.java)


            // "data" counts only when it is a JSON object; an array or primitive value is treated
            // like a missing one.
            val data = body.get("data")?.takeIf { it.isJsonObject }?.asJsonObject

            if (data != null) {
                body.get("code")?.let {
                    // With data present, code "06e23" has its code emptied, while any other code
                    // keeps its code and has its message emptied instead.
                    if (it.asString == "06e23") {
                        body.addProperty("code", "")
                    } else {
                        body.addProperty("message", "")
                    }
                }

                // The raw JSON text of errorMessages goes through decodeBase64, and the result is
                // parsed as an object that maps field names to arrays of messages.
                val errorMessages =
                    data.get("errorMessages")?.toString()
                if (errorMessages != null) {
                    val array = JSONObject(errorMessages.decodeBase64())
                    val iterator: Iterator<String> = array.keys()
                    // Only the first field and its first message are used, and they override the
                    // edits above. For example, message "bad" becomes " \n bad" with an empty
                    // code.
                    if (iterator.hasNext()) {
                        val field = iterator.next()
                        val msgArray = array.getJSONArray(field)
                        val msg = msgArray.getString(0)
                        body.addProperty("code", "")
                        body.addProperty("message", " \n $msg")
                    }
                }

            } else if (response.code == 500) {

                // For a 500 without "data", the code is cleared unless it starts with "06e". A
                // code shorter than three characters is cleared as well.
                body.get("code")?.let {
                    if (!it.asString.startsWith("06e")) {
                        body.addProperty("code", "")
                    }


                }
            }

            // The rewritten body keeps the original content type, and the status is forced to 200
            // while other headers are kept.
            val newResponseBody: ResponseBody = ResponseBody.create(response.body?.contentType(), body.toString())

            return response.newBuilder().code(200).body(newResponseBody).build()

        } catch (e: Exception) {
            // Any exception, from the network call or the JSON handling, yields a synthetic
            // status-0 response with an empty JSON body. Its message is "has error" when a network
            // is available, otherwise "no_internet".
            Log.e(WalletNetworkModule::class.java.name, e.toString());
            return  Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(0)
                .message(
                    if (context.isNetworkAvailable())
                        "has error" else "no_internet"
                )
                .body(ResponseBody.create("application/json".toMediaTypeOrNull(), ""))
                .build()

        }
    }
    fun buildOkHttpClient(certificateConfig: CertificatePinner, context: Context): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                val original = chain.request()
                // The auth header is read from KakManager on every request, and the original
                // method and body are carried over unchanged.
                val request = original.newBuilder()
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("auth", KakManager.getAuthHeader())
                    .method(original.method, original.body).build()
                interceptResponse(chain, request, context)
            })
            .certificatePinner(certificateConfig)
        return co.garriren.core.ServerAddress.apply(clientBuilder.build())
    }

    fun  buildCertificatePinner(configModel: ApiConfigTableEntity): CertificatePinner {
        val certificateConfigBuilder = CertificatePinner.Builder()
        // Each pin from getTPins is bound to the stored url host; a null url throws
        // NullPointerException, and an empty pin list adds no pins.
        for (pin in configModel.getTPins()) {
            certificateConfigBuilder.add(configModel.url!!, pin)
        }
        return certificateConfigBuilder.build()
    }

    fun createRetrofit(clientBuilder: OkHttpClient, baseApiUrl: String): Retrofit {
        // The Gson converter parses response bodies, and the RxJava2 adapter lets WalletApi
        // methods return Rx types.
        val retrofit = Retrofit.Builder()
            .client(clientBuilder)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseApiUrl)
            .build()
        return retrofit
    }

    fun  createApiService(retrofit: Retrofit): WalletApi {

        val retrofitBuilder = retrofit.create(WalletApi::class.java!!)
        return retrofitBuilder

    }

}
