/*
 * Exposes the platform phone and email regular expressions as plain pattern strings.
 */
package text.links;

import android.util.Patterns;

public class ContactPatterns {
    public static final String phonePattern = Patterns.PHONE.pattern();
    public static final String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
}
