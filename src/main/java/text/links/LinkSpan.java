/*
 * Clickable span that colors its text by a pressed flag and optionally underlines it; it leaves
 * onClick to subclasses, and setPressed only takes effect the next time the span is drawn.
 */
package text.links;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan {
    public final int normalColor;
    public final int pressedColor;
    public final boolean underlined;
    public boolean pressed;

    public LinkSpan(int normalColor, int pressedColor, boolean underlined) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.underlined = underlined;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedColor : normalColor);
        ds.bgColor = 0;
        ds.setUnderlineText(underlined);
    }
}
