/*
 * Tracks which LinkSpan a finger is on: down marks it pressed and selects its text, moving off it
 * clears both, and any other action clears them and passes the event to LinkMovementMethod only if
 * a span is still pressed.
 */
package text.links;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanMovementMethod extends LinkMovementMethod {
    public LinkSpan pressedSpan;

    public final LinkSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts the touch point from view to layout coordinates by removing padding and adding
        // scroll, then maps it to a line and a character offset.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        LinkSpan[] spans = buffer.getSpans(off, off, LinkSpan.class);
        // When several spans cover that offset the first one returned wins; null if none covers
        // it.
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpanAt(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            LinkSpan touchedSpan = findSpanAt(widget, buffer, event);
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                // Reached only while a span is still pressed, so a drag off the link means no
                // click.
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        return true;
    }

}
