package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for HtmlTextView (org.sufficientlysecure:html-textview, not served by the registries
 * here): a TextView that shows HTML, with its links clickable and reported to a listener.
 */
public class HtmlTextView extends AppCompatTextView {

    private OnClickATagListener onClickATagListener;
    private DrawTableLinkSpan drawTableLinkSpan;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickATagListener(OnClickATagListener listener) {
        this.onClickATagListener = listener;
    }

    public void setDrawTableLinkSpan(DrawTableLinkSpan span) {
        this.drawTableLinkSpan = span;
    }

    /** Shows the HTML; each link goes to the listener (a false answer lets the link open as usual). */
    public void setHtml(String html, Html.ImageGetter imageGetter) {
        Spannable text = new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            final int start = text.getSpanStart(link);
            final int end = text.getSpanEnd(link);
            final String shown = text.subSequence(start, end).toString();
            text.removeSpan(link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    boolean handled = onClickATagListener != null && onClickATagListener.onClickATag(widget, shown, link.getURL());
                    if (!handled) link.onClick(widget);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
