/*
 * Callback for a state change that carries a reload flag, or for a cancel.
 */
package app.callback2;

public interface StateListener {

    void onStateChanged(boolean reload);

    void onCancel();
}
