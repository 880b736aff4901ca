package org.sufficientlysecure.htmltextview;

import android.view.View;

/** Stand-in (html-textview): told when a link of an HtmlTextView is clicked; true when handled. */
public interface OnClickATagListener {
    boolean onClickATag(View widget, String spannedText, String href);
}
