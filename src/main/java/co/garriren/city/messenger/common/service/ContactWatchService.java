/*
 * Registers one observer on its own background thread at the first start, and removes it and stops
 * the thread when destroyed; the observer field tells later starts that the watch is already
 * running.
 */
package co.garriren.city.messenger.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.ContactsContract;

import app.contacts2.ContactObserver;

/**
 * Keeps a ContactObserver on the contacts provider while it runs, so each change to the phone's
 * contacts is broadcast again within this app.
 */
public class ContactWatchService extends Service {
    private HandlerThread thread;
    private ContactObserver observer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands also reach this point; the null check keeps a single thread and
        // a single registered observer.
        if (observer == null) {
            thread = new HandlerThread("contact-watch");
            thread.start();
            observer = new ContactObserver(new Handler(thread.getLooper()), getApplicationContext());
            // Passing true for descendants sends changes under any URI below CONTENT_URI to the
            // observer, whose handler runs on the watch thread.
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
        }
        // START_STICKY asks the system to recreate the service after its process is killed, so the
        // watch starts again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (observer != null) getContentResolver().unregisterContentObserver(observer);
        // The observer is unregistered first, so no new changes are posted; quitSafely then lets
        // messages already due finish before the looper stops.
        if (thread != null) thread.quitSafely();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
