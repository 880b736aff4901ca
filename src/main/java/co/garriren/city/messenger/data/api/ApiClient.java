package co.garriren.city.messenger.data.api;

import co.garriren.city.messenger.presentation.main.MessengerFragment;
import co.garriren.core.KakManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import wz.a0_2;
import wz.c0_2;
import wz.d0_2;
import wz.u_2;
import wz.v_2;
import wz.x_2;
import wz.y_2;

/**
 * Lazily built shared HTTP clients and Retrofit instances. Each is created on first call and
 * reused afterwards, so base URLs and settings are read only once.
 */
public class ApiClient {
    public static x_2 shortTimeoutClient;
    public static x_2 longTimeoutClient;

    public static Retrofit mainRetrofit;
    public static Retrofit chatRetrofit;
    public static Retrofit authRetrofit;


    /**
     * Client behind authRetrofit. The first call builds it, and later calls return the cached
     * instance.
     */
    public static x_2 createShortTimeoutClient() {
        h00.a_2 interceptor = new h00.a_2();
        interceptor.e(h00.a_2.a_3.BODY);

        if (shortTimeoutClient == null) {
            shortTimeoutClient = new x_2.b_2()
                    .e(30, TimeUnit.SECONDS)
                    .l(20, TimeUnit.SECONDS)
                    .i(20, TimeUnit.SECONDS)
                    .a(interceptor)
                    .a(chain -> {
                        // Runs on every request, so the "auth" header value from KakManager is
                        // read each time rather than fixed when the client is built.
                        a0_2 origin = chain.b();
                        a0_2.a_2 reqBuilder = origin.h()
                                .a("auth", KakManager.getAuthHeader())
                                .f(origin.g(), origin.a());
                        a0_2 mReq = reqBuilder.b();
                        return proceed(chain, mReq);
                    }).b();
        }
        return shortTimeoutClient;
    }

    /**
     * Same setup as the short client with longer durations: 40/30/30 s instead of 30/20/20 s. The
     * main and chat Retrofit instances share this one instance.
     */
    public static x_2 createLongTimeoutClient() {
        h00.a_2 interceptor = new h00.a_2();
        interceptor.e(h00.a_2.a_3.BODY);

        if (longTimeoutClient == null) {
            longTimeoutClient = new x_2.b_2()
                    .e(40, TimeUnit.SECONDS)
                    .l(30, TimeUnit.SECONDS)
                    .i(30, TimeUnit.SECONDS)
                    .a(interceptor)
                    .a(chain -> {
                        a0_2 origin = chain.b();
                        a0_2.a_2 reqBuilder = origin.h()
                                .a("auth", KakManager.getAuthHeader())
                                .f(origin.g(), origin.a());
                        a0_2 mReq = reqBuilder.b();
                        return proceed(chain, mReq);
                    })
                    .b();
        }

        return longTimeoutClient;
    }

    public static c0_2 proceed(u_2.a_2 chain, a0_2 request) {
        return proceedOrError(chain, request);
    }

    /**
     * An IOException becomes a synthetic response instead of propagating. Other exceptions still
     * propagate.
     */
    public static c0_2 proceedOrError(u_2.a_2 chain, a0_2 request) {
        try {
            c0_2 response = chain.f(request);
            response.b().O().g(Long.MAX_VALUE);
            return response;
        } catch (IOException e) {
            return buildErrorResponse(request);
        }
    }

    /**
     * Synthetic reply for a failed call: HTTP/1.1, code 110, message "ERROR" and an empty body
     * typed application/json, tied to the original request.
     */
    public static c0_2 buildErrorResponse(a0_2 request) {
        return new c0_2.a_2()
                .p(request)
                .n(y_2.HTTP_1_1)
                .g(110)
                .k("ERROR")
                .b(d0_2.B(v_2.d("application/json"), ""))
                .c();
    }

    /**
     * The base URL comes from getFileServerUrl on the first call only. Later changes to it are not
     * seen.
     */
    public static Retrofit getMainRetrofit() {
        if (mainRetrofit == null) {

            // Lenient Gson also accepts slightly malformed JSON.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            mainRetrofit = new Retrofit.Builder()
                    .baseUrl(MessengerFragment.getFileServerUrl())
                    .addConverterFactory(q00.a_2.g(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.d())
                    .client(createLongTimeoutClient())
                    .build();
        }
        return mainRetrofit;
    }

    /**
     * Uses getAuthUrl as base, with the long-timeout client.
     */
    public static Retrofit getChatRetrofit() {

        if (chatRetrofit == null) {

            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            chatRetrofit = new Retrofit.Builder()
                    .baseUrl(MessengerFragment.getAuthUrl())
                    .addConverterFactory(q00.a_2.g(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.d())
                    .client(createLongTimeoutClient())
                    .build();
        }
        return chatRetrofit;
    }

    /**
     * Uses getApiUrl as base, with the short-timeout client.
     */
    public static Retrofit getAuthRetrofit() {


        if (authRetrofit == null) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            authRetrofit = new Retrofit.Builder()
                    .baseUrl(MessengerFragment.getApiUrl())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.d())
                    .addConverterFactory(q00.a_2.g(gson))
                    .client(createShortTimeoutClient())
                    .build();
        }
        return authRetrofit;
    }
}
