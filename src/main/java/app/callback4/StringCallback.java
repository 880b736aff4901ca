/*
 * Single-method callback that hands one String value to its receiver.
 */
package app.callback4;

public interface StringCallback {
    void onValue(String value);
}
