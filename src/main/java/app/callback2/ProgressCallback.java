/*
 * Callback for integer progress, byte counts with a done flag, and completion.
 */
package app.callback2;

public interface ProgressCallback {

    void onProgress(int progress);

    void onTransferred(long bytesRead, boolean done);

    void onComplete();
}
