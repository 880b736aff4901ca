/*
 * Keeps a one-second tick running that sends the chat's latest interim state through
 * ChannelViewModel. The start methods store the state and its event time, the tick sends it only
 * while the event is recent, and stop clears the state and removes the queued tick.
 * TaskHandlerThread creates its Handler on the calling thread rather than on its own thread. Ticks
 * therefore run on the looper of whichever thread called postTask, and that thread must have a
 * looper.
 */
package app.ui2;

import android.os.Handler;
import android.os.HandlerThread;

import app.locale.CalendarUtils;

import co.garriren.city.messenger.data.model.InterimDataModel;

import messenger.viewmodel.ChannelViewModel;

/**
 * Re-sends the current interim state of a chat ("typing", "recording"
 * or "uploading") every second while the last event is at most one
 * second old.
 */
public class InterimStatusSender {
    public final String chatId;
    public final TaskHandlerThread handlerThread;

    /**
     * Compared with CalendarUtils.now(), so it must use the same units; the start methods receive
     * it as milliseconds.
     */
    public long eventTime = 0;
    public InterimDataModel pendingData;

    public InterimStatusSender(String chatId) {
        this.chatId = chatId;
        this.handlerThread = new TaskHandlerThread("TaskHandlerThread");
        // tickRunnable is a field initializer, which runs before this constructor body, so it is
        // already set when posted here. The first tick sends nothing because pendingData is still
        // null.
        scheduleTick();
    }

    // -------------------------------------------------
    // Public triggers
    // -------------------------------------------------

    public void startRecording(long eventTimeMillis) {
        this.eventTime = eventTimeMillis;
        this.pendingData = new InterimDataModel(chatId, "recording");
        // This restarts the loop only after stop. While the loop runs, the next tick picks up the
        // new state at most a second later.
        if (!handlerThread.isRunning())
            handlerThread.postTask(tickRunnable);
    }

    public void startTyping(long eventTimeMillis) {
        this.eventTime = eventTimeMillis;
        this.pendingData = new InterimDataModel(chatId, "typing");
        if (!handlerThread.isRunning())
            handlerThread.postTask(tickRunnable);
    }

    public void startUploading(long eventTimeMillis) {
        this.eventTime = eventTimeMillis;
        this.pendingData = new InterimDataModel(chatId, "uploading");
        if (!handlerThread.isRunning())
            handlerThread.postTask(tickRunnable);
    }

    // -------------------------------------------------
    // Scheduling logic
    // -------------------------------------------------

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // With eventTime 10000, a tick at 10800 sends the state and one at 11800 does not.
                // The state is kept, so a later start call can resume sending.
                if (pendingData != null && CalendarUtils.now() <= eventTime + 1000) {
                    ChannelViewModel.loadInterimData(pendingData);
                }
            } finally {
                // Re-posting in finally schedules the next tick even when sending throws. The loop
                // ends only through cancelTicks.
                handlerThread.postDelayedTask(tickRunnable, 1000);
            }
        }
    };

    public final void scheduleTick() {
        handlerThread.postTask(tickRunnable);
    }

    public final void cancelTicks() {
        handlerThread.cancelTask();
    }

    // -------------------------------------------------
    // Lifecycle
    // -------------------------------------------------

    public void stop() {
        // Clearing the state first means any tick that still runs sends nothing.
        this.pendingData = null;
        cancelTicks();
    }

    // -------------------------------------------------
    // Helper thread
    // -------------------------------------------------

    public static class TaskHandlerThread extends HandlerThread {
        public Handler handler;
        public Runnable pendingTask;
        public boolean running = false;

        public TaskHandlerThread(String name) {
            super(name);
        }

        public boolean isRunning() {
            return running;
        }

        /**
         * postTask must have run first, since handler is set only there.
         */
        public void postDelayedTask(Runnable runnable, long delay) {
            handler.postDelayed(runnable, delay);
        }

        /**
         * Creates a Handler on the current thread's looper and runs the task at once on that
         * thread; new Handler() throws on a thread with no looper. Each call replaces the previous
         * handler.
         */
        public void postTask(Runnable runnable) {
            running = true;
            handler = new Handler();
            pendingTask = runnable;
            if (runnable != null)
                runnable.run();
        }

        /**
         * Removes only the queued runs of the last task posted through postTask, and only from the
         * current handler.
         */
        public void cancelTask() {
            if (handler != null && pendingTask != null)
                handler.removeCallbacks(pendingTask);
            running = false;
        }
    }
}
