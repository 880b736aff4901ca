package co.garriren.core;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The setting that says where the app's servers are. When the system property
 * {@value #PROPERTY} holds an address (such as http://localhost:8080/), every request that the
 * app's HTTP clients make goes to that server, with its path and query kept and the host it was
 * meant for in the header X-Original-Host. Unset, requests go where the app addresses them.
 */
public final class ServerAddress {

    public static final String PROPERTY = "garriren.server";

    private ServerAddress() {
    }

    /** The server set, or null. */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    /** Sends each request to the server set, if any. */
    public static Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            HttpUrl server = server();
            if (server == null) return chain.proceed(request);
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(request.newBuilder().url(url)
                    .header("X-Original-Host", request.url().host()).build());
        };
    }

    /** Adds the interceptor to a client being built. */
    public static OkHttpClient.Builder apply(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor());
    }
}
