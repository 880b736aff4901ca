package messenger.core;

import co.garriren.city.R;

/** Attribute sets read by the messenger views. */
public final class StyleableIds {
    public static final int[] progressBarAttrs = R.styleable.MsgProgressBar;
}
