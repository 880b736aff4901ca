/*
 * Integer constant holding the theme style resource id.
 */
package app.res.ids;

public final class StyleIds {
    public static final int themeStyle = 2132017395;
}
