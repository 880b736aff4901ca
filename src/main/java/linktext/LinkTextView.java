/*
 * Call order matters: setLinkModes builds one LinkParent per mode, the colour setters and
 * setHighlightStyle then adjust them, and only setRawText turns the text into spans. Each span
 * copies its colours when it is made, and a click on it reaches the listener with the parent and
 * the matched text.
 */
package linktext;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import text.links.LinkClickListener;
import text.links.LinkModes;
import text.links.LinkParent;
import text.links.LinkSpan;
import text.links.SpanMovementMethod;

/** A text view that turns hashtags, phone numbers, URLs, e-mails and mentions of its text into links. */
public class LinkTextView extends AppCompatTextView {

    private final List<LinkParent> parents = new ArrayList<>();
    private int highlightColor = Color.TRANSPARENT;
    private boolean underlined;
    private LinkClickListener linkClickListener;

    public LinkTextView(Context context) {
        super(context);
    }

    public void init() {
        setMovementMethod(new SpanMovementMethod());
    }

    public void setLinkModes(int... modes) {
        parents.clear();
        // Each parent starts in the current text colour, so calling this again drops earlier mode
        // colours; set the modes before their colours.
        for (int mode : modes) parents.add(new LinkParent(mode, getCurrentTextColor()));
    }

    private void setModeColor(int mode, int color) {
        // A mode not passed to setLinkModes is silently ignored.
        for (LinkParent parent : parents) if (parent.mode == mode) parent.color = color;
    }

    public void setHashtagModeColor(int color) { setModeColor(LinkModes.MODE_HASHTAG, color); }

    public void setPhoneModeColor(int color) { setModeColor(LinkModes.MODE_PHONE, color); }

    public void setUrlModeColor(int color) { setModeColor(LinkModes.MODE_URL, color); }

    public void setEmailModeColor(int color) { setModeColor(LinkModes.MODE_EMAIL, color); }

    public void setMentionModeColor(int color) { setModeColor(LinkModes.MODE_MENTION, color); }

    public void setBaseTextColor(int color) {
        setTextColor(color);
    }

    public void setFontSize(int unit, float size) {
        setTextSize(unit, size);
    }

    /** The colour a pressed link is drawn in: the text colour of the given style. */
    public void setHighlightStyle(int styleRes, boolean underlined) {
        android.content.res.TypedArray a = getContext().obtainStyledAttributes(styleRes, new int[]{android.R.attr.textColor});
        // If the style has no textColor, the pressed colour falls back to the current text colour.
        highlightColor = a.getColor(0, getCurrentTextColor());
        this.underlined = underlined;
        a.recycle();
    }

    public void setOnLinkClickListener(LinkClickListener listener) {
        linkClickListener = listener;
    }

    public void setRawText(String text) {
        // A null text is shown as an empty string with no links.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        for (final LinkParent parent : parents) {
            Matcher m = parent.pattern().matcher(spannable);
            // Every parent is matched against the whole text, so a stretch matched by two modes
            // gets two spans.
            while (m.find()) {
                final String link = m.group();
                spannable.setSpan(new LinkSpan(parent.color, highlightColor, underlined) {
                    @Override
                    public void onClick(View widget) {
                        // The listener is read at click time, so one set after setRawText still
                        // receives the clicks.
                        if (linkClickListener != null) linkClickListener.onLinkClick(parent, link);
                    }
                }, m.start(), m.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Later calls to the colour or highlight setters don't change these spans; call setRawText
        // again to apply them.
        setText(spannable);
    }
}
