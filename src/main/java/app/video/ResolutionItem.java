/*
 * Implements CharSequence by delegating every call to a label built once in the constructor. A
 * menu can therefore show the item as text while getMediaQuality still gives the quality id.
 */
package app.video;

import android.util.Size;

/** A picture quality as a row of the quality menu: "width x height". */
public class ResolutionItem implements CharSequence {

    private final int mediaQuality;
    private final String label;

    public ResolutionItem(int mediaQuality, Size size) {
        this.mediaQuality = mediaQuality;
        // A 1920 by 1080 size gives "1920 x 1080", length 11; a null size gives "-".
        this.label = size == null ? "-" : size.getWidth() + " x " + size.getHeight();
    }

    public int getMediaQuality() {
        return mediaQuality;
    }

    @Override public int length() { return label.length(); }

    @Override public char charAt(int index) { return label.charAt(index); }

    @Override public CharSequence subSequence(int start, int end) { return label.subSequence(start, end); }

    @Override public String toString() { return label; }
}
