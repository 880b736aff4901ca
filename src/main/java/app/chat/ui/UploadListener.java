/*
 * Callbacks reporting an upload's start, progress, resume time, cancellation and completion.
 */
package app.chat.ui;

public interface UploadListener {
    void onProgress(long progress);

    void onComplete();

    void onResume(long timeMs);

    void onCancel();

    void onStart();

}
