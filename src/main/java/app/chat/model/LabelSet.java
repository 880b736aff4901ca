/*
 * Holds an immutable title, subtitle and hint.
 */
package app.chat.model;

public class LabelSet {

    public final String title;
    public final String subtitle;
    public final String hint;

    /**
     * Defaults every text to an empty string, never null.
     */
    public LabelSet() {
        title = "";
        subtitle = "";
        hint = "";
    }

    /**
     * Stores the arguments as given, so nulls are kept.
     */
    public LabelSet(String title, String subtitle, String hint) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }
}
