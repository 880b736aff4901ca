/*
 * Formats a field of at most six characters as single characters separated by spaces, following
 * the fixed mask "# # # # # #". beforeTextChanged records the old text and whether the edit
 * removed characters. afterTextChanged uses these to drop a trailing separator after a deletion or
 * to insert one before a newly typed character, then re-applies applyMask to the whole text.
 * onTextChanged reports every change, and whether the field is empty, to a Callback.
 */
package ui.phone;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class FixedMaskTextWatcher implements TextWatcher {
    /**
     * Set while the typing branch edits the Editable, so the afterTextChanged calls those edits
     * trigger return early instead of formatting again.
     */
    public boolean formatting = false;
    /**
     * True when the last edit removed more characters than it inserted, as set in
     * beforeTextChanged.
     */
    public boolean deleting = false;
    /**
     * The character at the cursor in the pre-edit text, which after a backspace is the character
     * that was removed. It is re-inserted when cursorAtStart holds.
     */
    public String deletedChar = "";
    public boolean cursorAtStart = false;
    public EditText editText;
    /**
     * Snapshot of the text from beforeTextChanged, read after a deletion to find the removed
     * character.
     */
    public String previousText;
    public Callback callback;

    public FixedMaskTextWatcher(Context context, EditText editText, Callback callback) {
        this.editText = editText;
        this.callback = callback;
    }

    /**
     * Strips spaces, hyphens and parentheses, then rebuilds the text along the mask. Each '#'
     * takes the next input character, and a space is written only while input continues past it.
     * Example: "1234" becomes "1 2 3 4" with no trailing space. Input beyond six characters is
     * dropped.
     */
    public final String applyMask(String text) {
        text = text.replaceAll(" ", "");
        text = text.replaceAll("-", "");
        text = text.replace("(", "");
        text = text.replace(")", "");

        String mask = "# # # # # #";
        String result = "";
        int cursorValue = 0;
        int listIterator = 0;

        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == '#') {
                if (listIterator < text.length()) {
                    result += text.charAt(listIterator++);
                }
            } else {
                // cursorValue counts separators already written, so i < text.length() +
                // cursorValue holds only while at least one more input character follows this
                // separator.
                if (i < text.length() + cursorValue) {
                    result += mask.charAt(i);
                    cursorValue++;
                }
            }
        }

        return result;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        int cursorPosition = editText.getSelectionStart();

        // The full mask is 11 characters. Anything longer has the character before the cursor
        // removed, and that removal triggers this method again.
        if (length > 11) {
            s.delete(cursorPosition - 1, cursorPosition);
            return;
        }

        if (formatting) {
            return;
        }
        if (deleting) {
            if (length > 0) {
                // After a deletion the new last index is checked against the mask. An odd length
                // such as 4, from "1 2 3" shrunk to "1 2 ", ends on a separator slot, so the
                // character before the cursor is removed as well.
                if ("# # # # # #".charAt(length - 1) != '#') {
                    deletedChar = "" + previousText.charAt(cursorPosition);

                    if (cursorPosition - 1 >= 0) {
                        s.delete(cursorPosition - 1, cursorPosition);
                    } else {
                        s.delete(0, 0);
                    }

                    // If the removed character was a space, the cursor is moved one further left.
                    // When it is already at the start, cursorAtStart is set instead, so the next
                    // typed character restores deletedChar.
                    if (deletedChar.equals(" ")) {
                        if (editText.getSelectionStart() - 1 >= 0) {
                            editText.setSelection(editText.getSelectionStart() - 1);
                            cursorAtStart = false;
                        } else {
                            cursorAtStart = true;
                        }
                    }
                }
                // Re-masking rebuilds the whole text. It is written back only when it differs,
                // which avoids a needless extra change event.
                String str = s.toString();
                String newString = applyMask(str);
                if (!str.equals(newString)) {
                    s.replace(0, s.length(), newString, 0, newString.length());
                }
            }
        } else {
            formatting = true;

            // Only partial text from 1 to 10 characters is adjusted. A full 11-character value is
            // left as typed.
            if (length > 0 && length < 11) {
                if (cursorAtStart && cursorPosition == 1) {
                    s.insert(cursorPosition, deletedChar, cursorPosition - 1, cursorPosition);
                } else if ("# # # # # #".charAt(cursorPosition - 1) != '#') {
                    s.insert(cursorPosition - 1, "# # # # # #", cursorPosition - 1, cursorPosition);
                }
                String str = s.toString();
                String newString = applyMask(str);
                if (!str.equals(newString)) {
                    s.replace(0, s.length(), newString, 0, newString.length());
                }
            }

            // Cleared only after all edits, so that the nested callbacks fired by insert and
            // replace have already returned.
            formatting = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A replacement counts as a deletion when it removes more characters than it adds. For a
        // single backspace, count is 1 and after is 0.
        deleting = count > after;
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (callback != null)
            callback.onChanged();

        if (s.toString().length() == 0) {
            if (callback != null)
                callback.onHasTextChanged(false);
        } else {
            if (callback != null)
                callback.onHasTextChanged(true);
        }

    }

    public interface Callback {
        void onChanged();

        void onHasTextChanged(boolean hasText);
    }
}
