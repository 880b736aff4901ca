/*
 * Integer constants holding drawable resource ids for use in code.
 */
package app.res.ids;

public final class DrawableIds {
    public static final int icon = 2131231337;
    public static final int image = 2131231636;
    public static final int placeholder = 2131231743;
}
