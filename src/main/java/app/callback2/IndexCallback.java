/*
 * Callback reporting a new integer index, or a reset that carries no index.
 */
package app.callback2;

public interface IndexCallback {

    void onIndexChanged(int index);

    void onReset();
}
