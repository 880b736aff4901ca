/*
 * Seven view events: CountryData loaded or shown in detail, retry, empty state, a message, and two
 * string-pair events.
 */
package app.callback2;

import app.model5.CountryData;

public interface ViewCallback {

    void onLoaded(CountryData content);

    void onRetry();

    void onPair(String contentId, String value);

    void onSecondary(String title, String description);

    void onDetail(CountryData content);

    void onEmpty();

    void onMessage(String message);
}
