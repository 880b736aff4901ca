package app.event;

import co.garriren.core.theme.data.object.ThemeObject;

/** Posted when the app theme is replaced. */
public class ThemeChangedEvent {
    public final ThemeObject theme;

    public ThemeChangedEvent(ThemeObject theme) {
        this.theme = theme;
    }
}
