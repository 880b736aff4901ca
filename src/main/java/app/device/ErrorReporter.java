/*
 * Sends exception messages to Sentry and writes log lines only in debug builds.
 */
package app.device;

import android.util.Log;

import co.garriren.core.GarrirenBuildConfig;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;

public class ErrorReporter {

    public static void reportException(Exception e) {
        // Exceptions with no message are dropped; only the message text is sent, at DEBUG level,
        // and no stack trace is attached.
        if (e != null && e.getMessage() != null) {
            Message message = new Message();
            message.setMessage(e.getMessage());
            SentryEvent event = new SentryEvent();
            event.setMessage(message);
            event.setLevel(SentryLevel.DEBUG);
            Sentry.captureEvent(event);
        }
    }

    public static void logDebug(String tag, String content) {
        if (GarrirenBuildConfig.DEBUG)
            Log.e(tag, content);
    }
}
