/*
 * A single named int constant; nothing here is computed or changed.
 */
package app.resources2;

public final class StringIds {
    public static final int stringA = 0x7f110000;
}
