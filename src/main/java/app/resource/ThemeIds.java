/*
 * Holds a single theme resource id as a fixed numeric constant.
 */
package app.resource;

public final class ThemeIds {
    public static final int theme = 2131951646;
}
