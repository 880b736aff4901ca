/*
 * Builds the Retrofit and OkHttp stack that LanguageRepository calls through. A static initializer
 * fixes one ConnectionSpec of TLS versions and cipher suites, and every client is limited to it.
 * Each client also gets fixed timeouts, an interceptor that adds the "auth" header and,
 * optionally, certificate pins from BaseApiConfig. Every response passes through proceedAndLog,
 * which buffers the body to log non-200 or non-JSON replies and replaces an IOException with a
 * synthetic code-0 response. Retrofit parses bodies with lenient Gson and posts callbacks to the
 * main looper.
 */
package language;

import co.garriren.core.theme.data.api.model.BaseApiConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.Retrofit;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;
import okhttp3.CertificatePinner;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class RetrofitClient {
    /**
     * Built once when the class loads and shared by every client from buildHttpClient.
     */
    public static ConnectionSpec tlsSpec;
    static {
        // Starts from MODERN_TLS, then replaces its TLS versions and cipher suites with the ones
        // listed here.
        ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_0,
                        TlsVersion.TLS_1_1,
                        TlsVersion.TLS_1_2);
        List<CipherSuite> cipherSuites = new ArrayList<>();
        cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256);
        cipherSuites.add(CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256);
        cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384);
        cipherSuites.add(CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384);
        cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256);
        cipherSuites.add(CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256);
        cipherSuites.add(CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA);
        cipherSuites.add(CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA);
        cipherSuites.add(CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256);
        cipherSuites.add(CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384);
        cipherSuites.add(CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA);
        cipherSuites.add(CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA);
        cipherSuites.add(CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA);
        cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA);
        cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA);
        cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256);
        cipherSuites.add(CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256);
        cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384);
        cipherSuites.add(CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384);
        cipherSuites.add(CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256);
        cipherSuites.add(CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384);
        cipherSuites.add(CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA);
        cipherSuites.add(CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
        cipherSuites.add(CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256);
        // Suites are passed by index 0 to 23, matching the 24 entries above; a suite added to the
        // list but not to this argument list is not enabled.
        specBuilder.cipherSuites(cipherSuites.get(0),
                cipherSuites.get(1),
                cipherSuites.get(2),
                cipherSuites.get(3),
                cipherSuites.get(4),
                cipherSuites.get(5),
                cipherSuites.get(6),
                cipherSuites.get(7),
                cipherSuites.get(8),
                cipherSuites.get(9),
                cipherSuites.get(10),
                cipherSuites.get(11),
                cipherSuites.get(12),
                cipherSuites.get(13),
                cipherSuites.get(14),
                cipherSuites.get(15),
                cipherSuites.get(16),
                cipherSuites.get(17),
                cipherSuites.get(18),
                cipherSuites.get(19),
                cipherSuites.get(20),
                cipherSuites.get(21),
                cipherSuites.get(22) ,
                cipherSuites.get(23));
        tlsSpec = specBuilder.build();
    }

    public static OkHttpClient buildHttpClient(boolean auth, BaseApiConfig baseApiConfig, String token) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Rebuilds each request with the same method and body and adds the token under
                    // the "auth" header.
                    Request newRequest = request.newBuilder().method(request.method(), request.body()).addHeader("auth", token).build();
                    return intercept(chain, newRequest);
                })
                .connectionSpecs(Collections.singletonList(tlsSpec));

        // Pins are applied only when auth is true; LanguageRepository passes false.
        if (auth) {
            CertificatePinner headers = buildApiHeaders(baseApiConfig);
            httpClient.certificatePinner(headers);
        }

        // The built client is handed to ServerAddress.apply, and whatever that returns is used.
        return co.garriren.core.ServerAddress.apply(httpClient.build());
    }

    public static Response intercept(Interceptor.Chain chain, Request newRequest){
        return proceedAndLog(chain, newRequest);
    }
    public static Retrofit createRetrofit(
            boolean auth, BaseApiConfig baseApiConfig, String token
    ) {
        // Lenient parsing lets Gson accept some malformed JSON instead of failing the call.
        // Retrofit also requires the base URL to end in "/", since the relative paths in
        // LanguagesApi are resolved against it.
        Gson gson =
                new GsonBuilder()
                        .setLenient()
                        .create();
        // Answers on the main thread, as Retrofit does on Android (it can't tell Android apart under a JVM host).
        return new Retrofit.Builder().baseUrl(baseApiConfig.url).addConverterFactory(GsonConverterFactory.create(gson)).client(buildHttpClient(auth, baseApiConfig, token))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post).build();
    }

    // Pins every configured certificate to the base URL's host.
    public static CertificatePinner buildApiHeaders(BaseApiConfig baseApiConfig) {

        CertificatePinner.Builder pinBuilder = new CertificatePinner.Builder();
        for (String pin : baseApiConfig.pins) {
            // The host is the same on every pass, and HttpUrl.get throws for an unparsable URL.
            // Each pin must be in OkHttp's "sha256/" or "sha1/" base64 form. With no pins the loop
            // never runs and the pinner checks nothing.
            String host = HttpUrl.get(baseApiConfig.url).host();
            pinBuilder.add(host, pin);
        }
        return pinBuilder.build();
    }

    /**
     * Code 0 lies outside 200 to 299, so Retrofit reports the call as unsuccessful with a null
     * body. LanguageRepository then takes its fallback branch, so a timed-out request ends in
     * onLanguageSelected.
     */
    public static Response errorResponse(Request request) {
        return new Response
                .Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(0)
                .message("ERROR")
                .body(
                        ResponseBody
                                .create(
                                        MediaType
                                                .get(
                                                        "application/json"
                                                ),
                                        (""
                                        )
                                )
                )
                .build();
    }

    /**
     * Only a JSON object passes; an array, plain text or an empty body counts as invalid, as does
     * any Throwable thrown while parsing.
     */
    public static boolean isInvalidJson(String json) {
        try {
            new JSONObject(json);
        } catch (Throwable ex) {
            return true;
        }
        return false;
    }

    public static Response proceedAndLog(Interceptor.Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE loads the whole body into the source buffer, and reading a
            // clone leaves it unread for Retrofit's converter.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            // The body is decoded as UTF-8 whatever charset the response declares.
            Charset UTF8 = Charset.forName("UTF-8");
            String responseBodyString = buffer.clone().readString(UTF8);
            // Only logs; the original response is returned unchanged either way.
            if (response.code() != 200 || isInvalidJson(responseBodyString))
                android.util.Log.wtf("onIntercept", responseBodyString);

        } catch (final IOException e) {
            e.printStackTrace();
            // Only IOException is replaced here; other exceptions from the chain propagate to the
            // caller.
            response = errorResponse(request);
        }
        return response;
    }
}
