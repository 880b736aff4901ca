package app.model;

/** One colour/dimension entry of a theme: stored as THEMEKEY_KEY → value. */
public class ThemeItem {
    public String themeKey;
    public String key;
    public String value;
}
