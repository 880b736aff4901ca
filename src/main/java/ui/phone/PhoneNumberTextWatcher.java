/*
 * Formats phone number input in an EditText against a mask in which '#' marks a digit slot and
 * space, parentheses and hyphen are separators. beforeTextChanged snapshots the old text and
 * whether the edit removed characters. afterTextChanged then does one of three things: reformats
 * pasted or overlong text after stripping '+', leading zeros and the country prefix; tidies
 * separators around a deletion; or inserts mask separators before a typed digit. It then re-masks
 * the whole text with formatWithMask. The field, mask, prefix and callback are static and shared
 * by all instances.
 */
package ui.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.analytics.ErrorLogger;

public class PhoneNumberTextWatcher implements TextWatcher {
    /**
     * This field, mask, prefix and callback are static. Each constructor call, and each setMask
     * call for mask and prefix, overwrites the values that every existing instance and the static
     * formatWithMask read.
     */
    public static EditText editText;
    public static String mask;
    /**
     * Used whenever an empty mask is supplied. It has 12 digit slots in groups of four and is 14
     * characters long.
     */
    public static String defaultMask = "#### #### ####";
    public boolean formatting = false;
    public boolean deleting = false;
    public String deletedChar = "";
    public boolean cursorAtStart = false;
    /**
     * isSeparator treats exactly these four one-character strings as separators.
     */
    public String[] separators = {" ", "(", ")", "-"};
    public String previousText;
    public static String prefix = "";
    public static Callback callback;
    /**
     * Set when a deletion at the end also removed a separator left dangling before the cursor. It
     * changes how the next mid-text deletion of a separator is handled, and is cleared there.
     */
    public boolean deletedSeparator = false;

    public PhoneNumberTextWatcher(EditText editText, String prefixCode, String phoneMask, Callback callback) {
        this.editText = editText;
        this.prefix = prefixCode;
        this.callback = callback;
        // phoneMask must not be null, because equals is called on it. An empty string selects
        // defaultMask.
        if (!phoneMask.equals(""))
            this.mask = phoneMask;
        else
            this.mask = defaultMask;
    }

    /**
     * Because mask and prefix are static, this changes formatting for every watcher at once. An
     * empty mask falls back to defaultMask.
     */
    public static void setMask(String phoneMask, String prefixCode) {
        if (!phoneMask.equals(""))
            mask = phoneMask;
        else
            mask = defaultMask;
        prefix = prefixCode;
    }

    /**
     * Strips spaces, hyphens and parentheses, then rebuilds the text along the static mask. Each
     * '#' takes the next digit, and a separator is written only while digits continue past it.
     * Example with the default mask: "123456" becomes "1234 56". Digits beyond the number of '#'
     * slots are dropped.
     */
    public static String formatWithMask(String str) {
        str = str.replaceAll(" ", "");
        str = str.replaceAll("-", "");
        str = str.replace("(", "");
        str = str.replace(")", "");

        String result = "";
        int cursorValue = 0;
        int listIterator = 0;

        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == '#') {
                if (listIterator < str.length()) {
                    result += str.charAt(listIterator++);
                }
            } else {
                // cursorValue counts the separators already written, so this test holds only while
                // at least one more input character follows the current separator. This is why
                // separators are never left trailing at the end.
                if (i < str.length() + cursorValue) {
                    result += mask.charAt(i);
                    cursorValue++;
                }
            }
        }

        return result;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any exception thrown by the cursor and index arithmetic below is caught and logged. The
        // text is left as it stood after whichever replace calls had already run.
        try {
            int length = s.length();
            int cursorPosition = editText.getSelectionStart();

            // Text with no space that is longer than the mask's digit count is treated as a pasted
            // number. With the default mask and prefix "44", "+441234567890" becomes
            // "441234567890", then "1234567890", then "1234 5678 90".
            if (!s.toString().contains(" ") && length > stripMaskSeparators().length()) {
                String newString = formatWithMask(stripPrefix(normalizeNumber(s.toString())));
                s.replace(0, s.length(), newString, 0, newString.length());
                return;
            } else if (length > mask.length()) {
                String newString = formatWithMask(stripPrefix(normalizeNumber(s.toString())));
                s.replace(0, s.length(), newString, 0, newString.length());
                return;
            } else if (length > mask.length()) {
                s.replace(cursorPosition - 1, cursorPosition, "", 0, 0);
                return;
            }

            // This guard sits after the length checks, so the nested calls that fire while
            // formatting is set can still take the reformatting branches above.
            if (formatting) {
                return;
            }
            if (deleting) {
                if (length > 0) {
                    // If the character now before the cursor sits on a separator slot, the
                    // separator left there is removed too. Example with the default mask:
                    // backspacing "5" in "1234 5" leaves "1234 " with the cursor at 5, which
                    // becomes "1234".
                    if (cursorPosition - 1 >= 0 && mask.charAt(cursorPosition - 1) != '#') {
                        deletedSeparator = true;

                        // After a backspace the cursor stands where the removed character was, so
                        // this reads the removed character from the snapshot.
                        deletedChar = "" + previousText.charAt(cursorPosition);

                        if (cursorPosition - 1 >= 0) {
                            s.replace(cursorPosition - 1, cursorPosition, "", 0, 0);
                        } else {
                            s.replace(0, 0, "", 0, 0);
                        }

                        if (isSeparator(deletedChar)) {
                            if (editText.getSelectionStart() - 1 >= 0) {
                                cursorAtStart = false;
                            } else {
                                cursorAtStart = true;
                            }
                        }
                    } else if (cursorPosition != s.length()) {
                        deletedChar = "" + previousText.charAt(cursorPosition);
                        if (isSeparator(deletedChar)) {
                            // Used after an end deletion has already stripped a dangling
                            // separator. Nothing is removed unless the mask has two separators
                            // just before the cursor, in which case the character at
                            // cursorPosition - 2 is dropped. The cursor moves one right, or one
                            // left in that two-separator case.
                            if (deletedSeparator) {
                                int shift = 1;
                                int firstCharIndex = cursorPosition - 1;
                                if (cursorPosition - 1 >= 0) {
                                    if (isSeparator("" + mask.charAt(cursorPosition - 1))) {
                                        if (isSeparator("" + mask.charAt(cursorPosition - 2))) {
                                            shift = -1;
                                            firstCharIndex = cursorPosition - 2;
                                        }
                                    }
                                    s.replace(firstCharIndex, cursorPosition - 1, "", 0, 0);
                                    editText.setSelection(cursorPosition + shift);
                                }
                            } else {
                                // Backspacing a separator also removes the digit before it, or two
                                // positions back when the mask has a separator pair such as ") ".
                                // Example: "1234 5678" with the space removed loses the "4", then
                                // re-masks to "1235 678".
                                int firstCharIndex = cursorPosition - 1;
                                if (cursorPosition - 1 >= 0) {
                                    if (isSeparator("" + mask.charAt(cursorPosition - 1))) {
                                        if (isSeparator("" + mask.charAt(cursorPosition - 2))) {
                                            firstCharIndex = cursorPosition - 2;
                                        }
                                    }
                                    s.replace(firstCharIndex, cursorPosition, "", 0, 0);
                                    editText.setSelection(firstCharIndex);
                                }
                            }
                            String str = s.toString();
                            String newString = formatWithMask(str);
                            if (!str.equals(newString)) {
                                s.replace(0, s.length(), newString, 0, newString.length());
                            }
                        }
                        // Cleared after every mid-text deletion, so the flag affects at most one
                        // such deletion.
                        deletedSeparator = false;
                    }
                }
            } else {
                // Marks the start of edits made after typing. The replace calls below re-enter
                // this method, and those nested calls stop at the formatting guard.
                formatting = true;

                // Only a cursor within the mask's length gets separator insertion. Longer text has
                // already been handled by the length checks above.
                if (cursorPosition <= mask.length()) {
                    // Restores the separator that was removed while the cursor sat at the start,
                    // placing it right after the first typed character.
                    if (cursorAtStart && cursorPosition == 1) {
                        s.replace(cursorPosition, cursorPosition, deletedChar, cursorPosition - 1, cursorPosition);
                    } else {
                        // A leading zero is dropped as soon as a second character is typed, so
                        // "05" becomes "5".
                        if (s.length() == 2) {
                            if (s.charAt(0) == '0') {
                                s.replace(0, 1, "", 0, 0);
                            }
                        }
                        if (cursorPosition - 1 >= 0) {
                            // When the typed digit lands on a separator slot, the mask's separator
                            // or separators are inserted before it. Example with "(###) ###-####":
                            // typing "4" after "(123" inserts ") ", giving "(123) 4". Typing the
                            // first digit inserts "(".
                            if (cursorPosition >= 0 && mask.charAt(cursorPosition - 1) != '#') {
                                int endIndex = cursorPosition;
                                endIndex = adjustEnd(cursorPosition - 1, (endIndex));
                                s.replace(cursorPosition - 1, cursorPosition - 1, mask, cursorPosition - 1, endIndex);
                            }
                        }
                    }
                    // The full re-mask is written back only when it differs from the current text,
                    // which avoids an extra change event.
                    String str = s.toString();
                    String newString = formatWithMask(str);
                    if (!str.equals(newString)) {
                        s.replace(0, s.length(), newString, 0, newString.length());
                    }
                }

                formatting = false;
            }
        } catch (Exception ex) {
            // Only exception.toString() is logged; the stack trace is not kept.
            ErrorLogger.logDebug("exception in phoneTextWatcher :  ", ex.toString());
        }
    }

    // Moves the end one further when the mask has a second separator right after a separator
    public final int adjustEnd(int start, int end) {
        // Example with "(###) ###-####": adjustEnd(4, 5) returns 6, because ")" at 4 is followed
        // by " " at 5. Only the one separator directly after the span is checked.
        String subString = mask.substring(start, end);
        if (isSeparator(subString)) {
            if (end + 1 <= mask.length()) {
                if (isSeparator(mask.substring(end, end + 1))) {
                    return end + 1;
                }
            }
        }
        return end;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A replacement counts as a deletion when it removes more characters than it inserts. For
        // a single backspace, count is 1 and after is 0.
        deleting = count > after;
        previousText = s.toString();
    }

    /**
     * Compares the whole string with each entry, so a multi-character or empty string is never a
     * separator.
     */
    public final boolean isSeparator(String input) {
        boolean result = false;
        for (int i = 0; i < separators.length; i++) {
            if (input.equals(separators[i])) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The prefix is removed only when every one of its characters matches the start of the input.
     * The input must be at least as long as the prefix for charAt to succeed. An empty prefix
     * returns the input unchanged. Example with prefix "44": "441234" becomes "1234".
     */
    public final String stripPrefix(String input) {
        boolean prefixInBody = true;
        for (int i = 0; i < prefix.length(); i++) {
            if (input.charAt(i) != prefix.charAt(i)) {
                prefixInBody = false;
            }
        }
        if (prefixInBody) {
            return input.substring(prefix.length(), input.length());
        } else {
            return input;
        }
    }

    /**
     * Removes a leading "+", then up to two leading zeros, and only when the input is longer than
     * one character. Example: "+0044123" becomes "44123". Single-character input is returned
     * unchanged.
     */
    public final String normalizeNumber(String input) {
        if (input.length() > 1) {
            if (input.charAt(0) == '+') {
                input = input.substring(1, input.length());
            }

            if (input.length() > 1) {
                if (input.charAt(0) == '0') {
                    input = input.substring(1, input.length());
                }
                if (input.charAt(0) == '0') {
                    input = input.substring(1, input.length());
                }
            }
        }
        return input;
    }

    /**
     * What remains is only the '#' slots, so its length is the mask's digit capacity, for example
     * 12 for defaultMask.
     */
    public final String stripMaskSeparators() {
        String input = mask;
        input = input.replaceAll(" ", "");
        input = input.replaceAll("-", "");
        input = input.replace("(", "");
        input = input.replace(")", "");
        return input;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // callback is static, so the watcher constructed most recently receives these events from
        // every instance. Both calls are skipped when it is null.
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
