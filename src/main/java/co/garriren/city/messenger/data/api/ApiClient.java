/*
 * Builds and caches the HTTP stack: two OkHttp clients that differ only in timeouts, and three
 * Retrofit instances that each bind one base URL to one of those clients. Each getter builds its
 * object on the first call and stores it in a public static field, so later calls return that same
 * instance, and the base URL read from MessengerFragment is fixed at that first call. Each request
 * sent through these clients passes ServerAddress.interceptor(), then a body-level logger, then an
 * interceptor that sets the auth header from KakManager. It then goes through proceed, which turns
 * an IOException into a built response instead of a thrown error.
 */
package co.garriren.city.messenger.data.api;

import co.garriren.city.messenger.presentation.main.MessengerFragment;
import co.garriren.core.KakManager;
import co.garriren.core.ServerAddress;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Cached clients, null until the matching create method first runs; being public and static,
     * any class can read or reassign them.
     */
    public static OkHttpClient shortTimeoutClient;
    public static OkHttpClient longTimeoutClient;

    /**
     * Cached Retrofit instances, one per base URL, filled lazily by their getters.
     */
    public static Retrofit mainRetrofit;
    public static Retrofit chatRetrofit;
    public static Retrofit authRetrofit;


    /**
     * Returns the client used by getAuthRetrofit, building it once with a 30 s connect and 20 s
     * read and write timeout. The header lambda calls KakManager.getAuthHeader() on every request,
     * so a changed value applies without rebuilding the client.
     */
    public static OkHttpClient createShortTimeoutClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Once the client is cached, later calls return it unchanged, so editing the builder below
        // has no effect on an already built client.
        if (shortTimeoutClient == null) {
            // The logger is added before the header interceptor, so the request it sees does not
            // yet carry the auth header.
            shortTimeoutClient = new OkHttpClient.Builder().addInterceptor(ServerAddress.interceptor())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(chain -> {
                        Request origin = chain.request();
                        // Copies the request with the same method and body; header() replaces any
                        // existing auth value rather than adding a second one.
                        Request.Builder reqBuilder = origin.newBuilder()
                                .header("auth", KakManager.getAuthHeader())
                                .method(origin.method(), origin.body());
                        Request mReq = reqBuilder.build();
                        return proceed(chain, mReq);
                    }).build();
        }
        return shortTimeoutClient;
    }

    /**
     * Same chain as the short client but with a 40 s connect and 30 s read and write timeout; both
     * getMainRetrofit and getChatRetrofit use it.
     */
    public static OkHttpClient createLongTimeoutClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        if (longTimeoutClient == null) {
            longTimeoutClient = new OkHttpClient.Builder().addInterceptor(ServerAddress.interceptor())
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(chain -> {
                        Request origin = chain.request();
                        Request.Builder reqBuilder = origin.newBuilder()
                                .header("auth", KakManager.getAuthHeader())
                                .method(origin.method(), origin.body());
                        Request mReq = reqBuilder.build();
                        return proceed(chain, mReq);
                    })
                    .build();
        }

        return longTimeoutClient;
    }

    /**
     * Entry point used by both header interceptors; it delegates to proceedOrError.
     */
    public static Response proceed(Interceptor.Chain chain, Request request) {
        return proceedOrError(chain, request);
    }

    /**
     * Sends the request down the chain and buffers the whole response body before returning it.
     */
    public static Response proceedOrError(Interceptor.Chain chain, Request request) {
        try {
            Response response = chain.proceed(request);
            // Requesting Long.MAX_VALUE bytes makes the source read to end of stream, so a network
            // failure while reading the body is thrown here as an IOException and caught below
            // rather than later during conversion.
            response.body().source().request(Long.MAX_VALUE);
            return response;
        } catch (IOException e) {
            // On any IOException the caller gets a built response instead of an exception, so
            // Retrofit sees an unsuccessful HTTP result, not a network failure.
            return buildErrorResponse(request);
        }
    }

    /**
     * Builds a response tied to the failed request: HTTP/1.1, status 110, message ERROR and an
     * empty body typed application/json; that status code marks an exchange that never completed.
     */
    public static Response buildErrorResponse(Request request) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(110)
                .message("ERROR")
                .body(ResponseBody.create(MediaType.parse("application/json"), ""))
                .build();
    }

    /**
     * Lazily builds the Retrofit for MessengerFragment.getFileServerUrl() with a lenient Gson
     * converter, which tolerates malformed JSON, an RxJava2 call adapter and the long-timeout
     * client.
     */
    public static Retrofit getMainRetrofit() {
        if (mainRetrofit == null) {

            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            // The base URL is read only here, so this instance keeps it even if MessengerFragment
            // later returns another URL, until mainRetrofit is set back to null.
            mainRetrofit = new Retrofit.Builder()
                    .baseUrl(MessengerFragment.getFileServerUrl())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(createLongTimeoutClient())
                    .build();
        }
        return mainRetrofit;
    }

    /**
     * Same setup as getMainRetrofit but rooted at MessengerFragment.getAuthUrl(), sharing the same
     * cached long-timeout client.
     */
    public static Retrofit getChatRetrofit() {

        if (chatRetrofit == null) {

            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            chatRetrofit = new Retrofit.Builder()
                    .baseUrl(MessengerFragment.getAuthUrl())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(createLongTimeoutClient())
                    .build();
        }
        return chatRetrofit;
    }

    /**
     * Retrofit for MessengerFragment.getApiUrl(); the only one of the three built on the
     * short-timeout client.
     */
    public static Retrofit getAuthRetrofit() {


        if (authRetrofit == null) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            authRetrofit = new Retrofit.Builder()
                    .baseUrl(MessengerFragment.getApiUrl())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(createShortTimeoutClient())
                    .build();
        }
        return authRetrofit;
    }
}
