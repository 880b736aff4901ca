/*
 * Keeps only the caption text; the time and visibility passed to the constructor are not stored.
 */
package app.chat.model;

public class Caption {
    public final String text;

    public Caption(String text, long time, boolean visible) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
