/*
 * Offers two static logging hooks: logDebug ignores both of its string arguments, and
 * logStackTrace writes an exception's stack trace into an in-memory StringWriter.
 */
package app.analytics;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorLogger {
    public static void logDebug(final String s, final String s2) {
    }

    public static void logStackTrace(final Exception ex) {
        try {
            final StringWriter out = new StringWriter();
            ex.printStackTrace(new PrintWriter(out));
            out.toString();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }
}
