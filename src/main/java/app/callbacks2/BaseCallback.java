/*
 * Abstract EventListener whose onProgress does nothing unless a subclass overrides it.
 */
package app.callbacks2;

public abstract class BaseCallback implements EventListener {
    public void onProgress(final int n) {
    }
}
