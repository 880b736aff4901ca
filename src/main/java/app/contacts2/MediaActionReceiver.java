/*
 * Turns media and notification broadcast actions into VoiceManager playback calls, each tagged
 * with the NOTIFICATION_BAR source. PLAY and NEXT both resume playback, and PREVIOUS and STOP both
 * stop it. Intents with no action, or with an action not listed, change nothing.
 */
package app.contacts2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.voice.VoiceManager;

public class MediaActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) return;
        if (action.equals("co.garriren.messenger.action.media.PLAY") || action.equals("co.garriren.messenger.action.media.NEXT")) {
            VoiceManager.resumePlayback(VoiceManager.PlaySource.NOTIFICATION_BAR);
        } else if (action.equals("co.garriren.messenger.action.media.PAUSE")) {
            VoiceManager.pausePlayback(VoiceManager.PlaySource.NOTIFICATION_BAR);
        } else if (action.equals("co.garriren.messenger.action.media.PREVIOUS") || action.equals("co.garriren.messenger.action.media.STOP")) {
            VoiceManager.stopPlayback(VoiceManager.PlaySource.NOTIFICATION_BAR);
        } else if (action.startsWith("co.garriren.messenger.action.notification.OPEN_CHAT")) {
            intent.getExtras();
        }
    }
}
