package text.links;

import android.util.Patterns;

import java.util.regex.Pattern;

/** One link mode of a LinkTextView: the pattern it matches and the colour its links take. */
public class LinkParent {
    public final int mode;
    public int color;

    public LinkParent(int mode, int color) {
        this.mode = mode;
        this.color = color;
    }

    public Pattern pattern() {
        switch (mode) {
            case LinkModes.MODE_HASHTAG: return Pattern.compile("#\\w+");
            case LinkModes.MODE_MENTION: return Pattern.compile("@\\w+");
            case LinkModes.MODE_PHONE: return Pattern.compile(ContactPatterns.phonePattern);
            case LinkModes.MODE_EMAIL: return Pattern.compile(ContactPatterns.emailPattern);
            default: return Patterns.WEB_URL;
        }
    }
}
