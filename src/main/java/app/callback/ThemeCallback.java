/*
 * Receives the fetched theme list, or null if fetching failed.
 */
package app.callback;

import app.model.ThemeResponse;

public interface ThemeCallback {
    void onResponse(ThemeResponse response);
}
