package dispatch;

import android.os.Handler;
import android.os.Looper;

import app.api.model.ApiConfigListResponse;
import app.callbacks2.BaseCallback;
import co.garriren.core.ApiConnector;
import co.garriren.core.ServerAddress;
import co.garriren.core.theme.data.api.model.BaseApiConfig;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks one config-discovery host for the list of server addresses of a config set (the set's name
 * is ApiConnector's version: appId.os.environment.app), pinned to the host's certificates. The
 * answer or the failure reaches the callback on the main thread.
 */
public final class ApiRequestDispatcher {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from each building
     * one.
     */
    private static ApiRequestDispatcher instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Written from OkHttp threads and read from others, hence volatile; becomes true on any HTTP
     * response, even an error status or unparsable body.
     */
    private volatile boolean connected;

    public static synchronized ApiRequestDispatcher getInstance() {
        if (instance == null) instance = new ApiRequestDispatcher();
        return instance;
    }

    /** Whether the last request reached a discovery host. */
    public boolean isConnected() {
        return connected;
    }

    public void dispatch(boolean forceRefresh, BaseApiConfig config, final BaseCallback callback,
                         ApiConnector.ServiceType2[] services, String version) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS);
        // With null or empty pins the client gets no pinner at all.
        if (config.pins != null && !config.pins.isEmpty()) {
            builder.certificatePinner(new CertificatePinner.Builder()
                    .add(config.url, config.pins.toArray(new String[0])).build());
        }
        OkHttpClient client = ServerAddress.apply(builder.build());
        JsonObject body = new JsonObject();
        body.addProperty("name", version);
        body.addProperty("forceRefresh", forceRefresh);
        JsonArray types = new JsonArray();
        // Null services still sends "services" as an empty array rather than leaving the field
        // out.
        if (services != null) for (ApiConnector.ServiceType2 service : services) types.add(service.getValue());
        body.add("services", types);
        Request request = new Request.Builder().url("https://" + config.url + "/api/configs")
                .post(RequestBody.create(body.toString(), JSON)).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                connected = false;
                main.post(callback::onReady);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                connected = true;
                String text;
                try {
                    // A response without a body is read as "".
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A failed body read counts as a network failure: connected falls back to
                    // false and the callback gets onReady.
                    onFailure(call, e);
                    return;
                }
                ApiConfigListResponse list = null;
                // A non-2xx status or a Gson parse error leaves list null, and so does an empty
                // text (Gson returns null for it); each of these reaches the callback as onReady.
                if (response.isSuccessful()) {
                    try {
                        list = gson.fromJson(text, ApiConfigListResponse.class);
                    } catch (RuntimeException ignored) {
                    }
                }
                // An effectively final copy, so the main-thread lambda can capture it.
                final ApiConfigListResponse answer = list;
                main.post(() -> {
                    if (answer == null) callback.onReady();
                    else callback.onEvent(answer);
                });
            }
        });
    }
}
