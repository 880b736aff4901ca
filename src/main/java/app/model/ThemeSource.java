package app.model;

import java.util.List;

/** One theme of the server's theme list. */
public class ThemeSource {
    public String key;
    public String name;
    public boolean isDefault;
    public String description;
    public List<String> previews;
    public List<ThemeItem> items;
}
