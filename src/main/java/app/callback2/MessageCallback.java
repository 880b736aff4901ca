/*
 * Callback for a start signal, an error text, or a value with a ref.
 */
package app.callback2;

public interface MessageCallback {

    void onStart();

    void onError(String message);

    void onResult(String value, String ref);
}
