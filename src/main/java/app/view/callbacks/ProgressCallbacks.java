/*
 * Progress events: start, stop, reset, error, plus a double progress value.
 */
package app.view.callbacks;

public interface ProgressCallbacks {
    void onStart();

    void onStop();

    void onProgress(double progress);

    void onReset();

    void onError();
}
