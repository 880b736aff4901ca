/*
 * Callback for integer progress updates and a no-argument success signal.
 */
package app.callback2;

public interface SuccessCallback {
    void onProgress(int progress);
    void onSuccess();
}
