package messenger.core;

import co.garriren.city.R;

/** Text styles of links in messages. */
public final class LinkStyleIds {
    public static final int highlight = R.style.MsgLinkHighlight;
}
