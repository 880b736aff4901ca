/*
 * Integer constant holding the screen's layout resource id.
 */
package app.res.ids;

public final class LayoutIds {
    public static final int screenLayout = 2131558696;
}
