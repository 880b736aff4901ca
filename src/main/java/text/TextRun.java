/*
 * Holds a list of glyphs together with a character, a key, a value and an advance, and hashes on
 * the character, value and key.
 */
package text;

import java.util.List;

import mr.Glyph;

public class TextRun {
    public final List<Glyph> glyphs;
    public final char code;
    public final String key;
    public final String value;
    public final double advance;
    public TextRun(List<Glyph> glyphs, char code, double x, double y, String key, String value) {
        this.glyphs = glyphs;
        this.code = code;
        // The advance is taken from the y argument; x is not stored.
        this.advance = y;
        this.key = key;
        this.value = value;
    }

    public List<Glyph> getGlyphs() {
        return glyphs;
    }

    public double getAdvance() {
        return advance;
    }

    @Override
    public int hashCode() {
        return hashOf(code, value, key);
    }

    /**
     * Combines the values with multiplier 31 in the order code, value, key. Value and key must not
     * be null.
     */
    public static int hashOf(char code, String value, String key) {
        int result = 0;
        result = 31 * result + (int) code;
        result = 31 * result + value.hashCode();
        result = 31 * result + key.hashCode();
        return result;
    }
}
