package listener2;

/**
 * Receives start, retry and stop notifications with no arguments.
 */
public interface LifecycleCallback {
    void onStart();
    void onRetry();
    void onStop();
}
