package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callback.ThemeCallback;
import app.device.ErrorReporter;
import app.model.ThemeResponse;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the theme list from the theme service at {@link #url} (a setting; nothing is asked
 * while it is unset) and hands it to the callback on the main thread, null on failure.
 */
public class ThemeRequest {
    public static String url;

    public void request(Context context, Object params, final ThemeCallback callback, Object errorCallback) {
        final String address = url;
        final Handler main = new Handler(Looper.getMainLooper());
        if (address == null) {
            main.post(() -> callback.onResponse(null));
            return;
        }
        new Thread(() -> {
            ThemeResponse response = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    response = new Gson().fromJson(reader, ThemeResponse.class);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            }
            final ThemeResponse result = response;
            main.post(() -> callback.onResponse(result));
        }).start();
    }
}
