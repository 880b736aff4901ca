/*
 * Single-method callback that receives a LinkParent together with a text string.
 */
package text.links;

public interface LinkClickListener {
    void onLinkClick(LinkParent parent, String text);
}
