/*
 * Receives SMS Retriever broadcasts from Google Play services and hands each outcome to one
 * optional SmsListener: the message text on success, a timeout call, or an error string for three
 * failure codes. The listener is read on every broadcast, so while it is null results are dropped.
 * Broadcasts with any other action are ignored.
 */
package co.garriren.core.kak.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SMSReceiver extends BroadcastReceiver {
    /**
     * Public as well as settable through setListener; a later call replaces the earlier listener.
     */
    public SmsListener listener;

    public void setListener(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // Status codes not listed here match no case, so no callback runs.
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String string = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // The string is the SMS text taken from EXTRA_SMS_MESSAGE.
                    if (listener != null)
                        listener.onSmsReceived(string);

                    break;
                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    if (listener != null)
                        listener.onTimeout();
                    break;
                case CommonStatusCodes.NETWORK_ERROR:
                    if (listener != null)
                        listener.onError("NETWORK ERROR");
                    break;
                case CommonStatusCodes.API_NOT_CONNECTED:
                    if (listener != null)
                        listener.onError("API NOT CONNECTED");
                    break;
                case CommonStatusCodes.ERROR:
                    if (listener != null)
                        listener.onError("SOME THING WENT WRONG");
                    break;

            }
        }
    }

    /**
     * Exactly one of the three methods is called per handled broadcast.
     */
    public interface SmsListener {
        void onError(String message);

        void onSmsReceived(String message);

        void onTimeout();
    }
}
