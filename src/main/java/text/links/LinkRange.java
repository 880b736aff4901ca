/*
 * Holds a span's start and end offsets, its text and its LinkParent, all set once in the
 * constructor; fields are public and final, and each getter just returns one of them.
 */
package text.links;

public class LinkRange {

    public final int start;
    public final int end;
    public final String text;
    public final LinkParent parent;

    public LinkRange(int start, int end, String text, LinkParent parent) {
        this.start = start;
        this.end = end;
        this.text = text;
        this.parent = parent;
    }

    public LinkParent getParent() {
        return parent;
    }
    public int getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    public int getStart() {
        return start;
    }
}
