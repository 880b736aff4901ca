package core;

import co.garriren.city.R;

/** Core colours read by the chat input (its field's cursor and selection). */
public final class ColorIds {
    public static final int accentColor = R.color.msg_color_primary;
}
