/*
 * Base class that shares one tracked state value among a set of listeners. Adding the first
 * listener computes the initial state and starts tracking, and removing the last one stops it.
 * setState records a changed value and passes it to a snapshot of the listeners on the background
 * executor. The lock guards both the listener set and the current state, and the three subclass
 * hooks run while it is held.
 */
package app.tracker;

import android.content.Context;

import app.work.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import tasks.TaskExecutor;
import work.constraints.ConstraintListener;

public abstract class ConstraintTracker<T> {
    public static final String TAG = Logger.tag("ConstraintTracker");
    public final Context appContext;
    public final TaskExecutor taskExecutor;
    public final Object lock = new Object();
    /**
     * Insertion-ordered. A duplicate add returns false, so it neither restarts tracking nor
     * notifies again.
     */
    public final Set<ConstraintListener<T>> listeners = new LinkedHashSet();
    public T currentState;

    public ConstraintTracker(Context $context, TaskExecutor $taskExecutor) {
        appContext = $context.getApplicationContext();
        taskExecutor = $taskExecutor;
    }

    public void addListener(ConstraintListener<T> $listener) {
        synchronized (lock) {
            if (listeners.add($listener)) {
                if (listeners.size() == 1) {
                    currentState = computeInitialState();
                    Logger.get().log(TAG, String.format("%s: initial state = %s", getClass().getSimpleName(), currentState));
                    startTracking();
                }

                // A new listener gets the current state at once, on the caller's thread, while the
                // lock is held.
                $listener.onConstraintChanged(currentState);
            }

        }

    }

    public void removeListener(ConstraintListener<T> $listener) {
        synchronized (lock) {
            if (listeners.remove($listener) && listeners.isEmpty()) {
                stopTracking();
            }

        }
    }

    public void setState(T $newState) {
        synchronized (lock) {
            // Objects.equals handles null, and an equal value notifies nobody.
            if (!Objects.equals(currentState, $newState)) {
                currentState = $newState;
                // The listeners are copied under the lock, so listeners added or removed later
                // don't change this delivery. The delivery itself runs on another thread without
                // the lock.
                final List<ConstraintListener<T>> $listenersList = new ArrayList(listeners);
                final T $state = $newState;
                taskExecutor.getBackgroundExecutor().execute(new Runnable() {
                    public void run() {
                        for (ConstraintListener<T> $listener : $listenersList) {
                            $listener.onConstraintChanged($state);
                        }

                    }
                });
            }

        }

    }

    public abstract T computeInitialState();

    public abstract void startTracking();

    public abstract void stopTracking();
}
