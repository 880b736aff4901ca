/*
 * Single-method callback invoked with no arguments when a click occurs.
 */
package app.callback2;

public interface ClickListener {

    void onClick();
}
