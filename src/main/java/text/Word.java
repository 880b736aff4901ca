/*
 * Holds a piece of text with its ascent and descent, and compares it with other strings ignoring
 * case.
 */
package text;

public class Word {
  public static String carriageReturn = "\r";
  public final String text;
  public final float descent;
  public final float ascent;

  public Word(String text, float ascent, float descent) {
    this.text = text;
    this.descent = descent;
    this.ascent = ascent;
  }

  public boolean matchesText(String text) {
    if (this.text.equalsIgnoreCase(text)) {
      return true;
    }
    // Text stored with a trailing "\r" still matches without it, e.g. "Hello\r" matches "hello".
    if (this.text.endsWith(carriageReturn)) {
      return this.text.substring(0, this.text.length() - 1).equalsIgnoreCase(text);
    }
    return false;
  }
}
