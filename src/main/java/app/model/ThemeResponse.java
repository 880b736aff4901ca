package app.model;

import java.util.List;

/** The server's theme list with its version. */
public class ThemeResponse {
    public int version;
    public List<ThemeSource> themes;
}
