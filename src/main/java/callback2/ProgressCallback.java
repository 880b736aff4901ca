package callback2;

/**
 * Reports an integer progress value, then either an error or success.
 */
public interface ProgressCallback {
    void onProgress(int percentage);
    void onError();
    void onSuccess();
}
