/*
 * Callback signalling a begin, and a finish that carries a name and a value.
 */
package app.callback2;

public interface PairCallback {

    void onBegin();

    void onFinish(String name, String value);
}
