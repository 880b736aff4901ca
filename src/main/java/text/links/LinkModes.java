package text.links;

/** The kinds of link that LinkTextView finds in its text. */
public class LinkModes {
    public static final int MODE_HASHTAG = 1;
    public static final int MODE_PHONE = 2;
    public static final int MODE_URL = 3;
    public static final int MODE_EMAIL = 4;
    public static final int MODE_MENTION = 5;
}
