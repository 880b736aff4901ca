/*
 * Two named int constants, fixed at compile time, with no behaviour.
 */
package app.resources2;

public final class ViewIds {
    public static final int viewA = 0x7f0b0002;
    public static final int viewB = 0x7f0b001c;
}
