/*
 * Builds the Retrofit and OkHttp clients for an API whose host and certificate pins come from a
 * BaseApiConfig. buildRetrofit combines the https base URL, a lenient Gson converter and the
 * client from buildHttpClient. That client sets fixed timeouts and the single shared
 * connectionSpec, adds certificate pinning only when asked, and routes every request through an
 * interceptor into proceedOrFallback. There, any failed call, non-200 status or body that is not a
 * JSON object is replaced by a synthetic response with code 0 and body "{}".
 */
package api.client;

import co.garriren.core.theme.data.api.model.BaseApiConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.CertificatePinner;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

public class ApiClientFactory {
    /**
     * This is the only spec handed to each client, so a server that cannot agree on one of these
     * TLS versions and suites gets no fallback spec. It is a public static field, so reassigning
     * it affects only clients built afterwards.
     */
    public static ConnectionSpec connectionSpec = new ConnectionSpec
            .Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_0, TlsVersion.TLS_1_1, TlsVersion.TLS_1_2)
            .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256)
            .build();

    /**
     * When pinningEnabled is false, apiConfig is never read here; the connect timeout is 30
     * seconds, while read and write are 20 seconds each.
     */
    public static OkHttpClient buildHttpClient(boolean pinningEnabled, BaseApiConfig apiConfig){
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request original = chain.request();

                        // The copy keeps the original URL, headers, method and body, so the
                        // request passed on matches the one received.
                        Request.Builder requestBuilder = original
                                .newBuilder()
                                .method(original.method(), original.body());

                        final Request request = requestBuilder.build();
                        return interceptRequest(chain, request);
                    }
                })
                .connectionSpecs(Collections.singletonList(connectionSpec));
        // Pins are bound to the apiConfig.url host alone, so other hosts reached by this client
        // are not pinned.
        if (pinningEnabled) builder.certificatePinner(buildCertificatePinner(apiConfig));
        return builder.build();
    }

    public static Response interceptRequest(Interceptor.Chain chain, Request request) {
        return proceedOrFallback(chain, request);
    }

    public static String baseUrl(BaseApiConfig apiConfig){
        return "https://" + apiConfig.url + "/";
    }

    public static Retrofit buildRetrofit(boolean pinningEnabled, BaseApiConfig apiConfig){
        // Lenient parsing loosens Gson's syntax checks, but bodies reach it only after
        // proceedOrFallback has parsed them as a JSON object.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl(apiConfig))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(buildHttpClient(pinningEnabled, apiConfig))
                .build();
    }

    /**
     * Every pin is added for the same host, apiConfig.url. OkHttp expects each pin to carry a hash
     * prefix such as "sha256/", and an empty list yields a pinner that checks nothing.
     */
    public static CertificatePinner buildCertificatePinner(BaseApiConfig apiConfig){
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        for (String pin : apiConfig.pins) builder.add(apiConfig.url, pin);
        return builder
                .build();
    }

    /**
     * Retrofit treats codes outside 200 to 299 as unsuccessful, so callers receive this as an
     * error response whose error body is "{}", never as a thrown exception.
     */
    public static Response errorResponse(Request request){
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(0)
                .message("ERROR")
                .body(ResponseBody.create(MediaType.get("application/json"), "{}"))
                .build();
    }

    /**
     * Only a top-level JSON object passes. A JSON array or anything else that makes the
     * constructor throw counts as invalid.
     */
    public static boolean isInvalidJson(String payload) {
        try {
            new JSONObject(payload);
        }catch (Throwable ex){
            return true;
        }
        return false;
    }

    // Failures, non-200 responses and non-JSON bodies are replaced by an empty JSON error response
    public static Response proceedOrFallback(Interceptor.Chain chain, Request request){
        Response response;
        try
        {
            final Response proceed = chain.proceed(request);
            BufferedSource source;
            source = proceed.body().source();
            // Asking for Long.MAX_VALUE bytes reads the whole body into memory before it is
            // checked.
            source.request(Long.MAX_VALUE);

            final Buffer buffer = source.getBuffer();
            Charset charset = Charset.forName("UTF-8");
            // Reading from a clone leaves the buffered bytes in place, so a returned proceed still
            // has its full body; reading the buffer itself would consume it.
            String payload = buffer.clone().readString(charset);

            // Only code 200 passes, so a 201 or 204 with a valid body is still replaced.
            response = (proceed.code() == 200 && !isInvalidJson(payload))
                    ? proceed
                    : errorResponse(request);
            // The replaced network response is closed to release its connection; when proceed is
            // returned, the caller owns it.
            if (response != proceed) proceed.close();
        }
        catch (Exception ex)
        {
            // Connection errors, timeouts, pin mismatches and parse-time exceptions all end here,
            // so the interceptor never rethrows them.
            response = errorResponse(request);
        }
        return response;
    }


}
