package co.garriren.core;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ConnectionSpec;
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

    /**
     * An address for a client that can't carry X-Original-Host (a WebView's page, Glide's
     * fetches): on the server set, it lies under /host/path; unset, the address itself.
     */
    public static String page(String url) {
        HttpUrl server = server();
        HttpUrl page = HttpUrl.parse(url);
        if (server == null || page == null) return url;
        String query = page.encodedQuery() == null ? "" : "?" + page.encodedQuery();
        return server.resolve(page.host() + page.encodedPath() + query).toString();
    }

    /** The client, sending its requests to the server set (in clear text when it says so), if any. */
    public static OkHttpClient apply(OkHttpClient client) {
        if (server() == null) return client;
        List<ConnectionSpec> specs = new ArrayList<>(client.connectionSpecs());
        if (!specs.contains(ConnectionSpec.CLEARTEXT)) specs.add(ConnectionSpec.CLEARTEXT);
        return client.newBuilder().addInterceptor(interceptor()).connectionSpecs(specs).build();
    }
}
