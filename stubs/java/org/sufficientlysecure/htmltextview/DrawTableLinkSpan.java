package org.sufficientlysecure.htmltextview;

/** Stand-in (html-textview): how the links of HTML tables are drawn. */
public class DrawTableLinkSpan {
    public int cellPadding;
    public int linkColor;
}
