/*
 * Holds three int constants that are assigned once in the static initializer when the class is
 * first loaded.
 */
package app.resources3;

public final class ResourceIds {
    public static final int loginLayout;
    public static final int chatLayout;
    public static final int itemLayout;

    static {
        loginLayout = 2131558577;
        chatLayout = 2131558617;
        itemLayout = 2131558619;
    }
}
