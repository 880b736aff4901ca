package co.garriren.city.messenger.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.contacts2.ContactObserver;

/**
 * Reads the phone's contacts once, off the main thread, and broadcasts their mobile numbers within
 * this app (co.garriren.intent.action.PROCESS_RESPONSE, extra "contacts"), then stops.
 */
public class ContactService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final ContactObserver reader = new ContactObserver(new Handler(Looper.getMainLooper()), getApplicationContext());
        new Thread(() -> {
            reader.syncContacts(false);
            stopSelf(startId);
        }, "contact-sync").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
