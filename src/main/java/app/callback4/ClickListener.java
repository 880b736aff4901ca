/*
 * Single-method callback for a click that carries no arguments and returns nothing.
 */
package app.callback4;

public interface ClickListener {
    void onClick();
}
