/*
 * Wraps an Observer so that its onNext, onError and onComplete calls never overlap, even when the
 * upstream signals from several threads. A call that arrives while another is already emitting is
 * packed into a notification and queued. The thread that holds the emitting flag delivers its own
 * signal and then drains the queue until it finds the queue empty. The fields emitting and queue
 * are only changed under the monitor of this object. The volatile done flag allows a quick exit
 * before the lock is taken and is checked again inside it.
 */
package app.observers;

import disposables.Disposable;

import util.Notifications;
import util.ObjectQueue;

import plugins.ErrorPlugins;

import helpers.DisposableHelper;

import reactive.Observer;

/**
 * Serializes access to the onNext, onError and onComplete methods of another Observer.
 *
 * @param <T> the value type
 */
public final class SerializedObserver<T> implements Observer<T>, Disposable {
    public final Observer<? super T> downstream;
    public final boolean delayError;

    /**
     * Set once in onSubscribe; dispose and the null check in onNext rely on onSubscribe having run
     * first.
     */
    public Disposable upstream;

    /**
     * True while one thread owns delivery to downstream; other threads queue instead of calling
     * it.
     */
    public boolean emitting;
    /**
     * Created lazily with capacity 4 by whichever thread first has to queue, and set back to null
     * once drained.
     */
    public ObjectQueue<Object> queue;

    public volatile boolean done;

    public SerializedObserver(Observer<? super T> downstream) {
        this(downstream, false);
    }

    public SerializedObserver(Observer<? super T> downstream, boolean delayError) {
        this.downstream = downstream;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Accepts d only when DisposableHelper.validate approves the pair; downstream then
        // receives this wrapper, so its dispose calls go through this class.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T value) {
        // This unlocked check skips the lock for the common case after termination; the check is
        // repeated inside the lock because another thread may set done in between.
        if (done) {
            return;
        }
        if (value == null) {
            // A null value ends the stream: upstream is disposed and a NullPointerException is
            // sent down through onError.
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                ObjectQueue<Object> q = queue;
                if (q == null) {
                    q = new ObjectQueue<>(4);
                    queue = q;
                }
                // The value is queued, and the thread that is currently emitting delivers it
                // during its drain.
                q.add(Notifications.next(value));
                return;
            }
            emitting = true;
        }

        // Runs outside the lock so that downstream work does not block other threads, which queue
        // instead.
        downstream.onNext(value);

        drainQueue();
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            // A second terminal error cannot be delivered, so it goes to ErrorPlugins instead.
            ErrorPlugins.report(e);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                if (emitting) {
                    // done is set at once, so later onNext calls are dropped while the emitting
                    // thread still has to deliver the queued error.
                    done = true;
                    ObjectQueue<Object> q = queue;
                    if (q == null) {
                        q = new ObjectQueue<>(4);
                        queue = q;
                    }
                    Object error = Notifications.error(e);
                    if (delayError) {
                        q.add(error);
                    } else {
                        // Without delayError the queue is replaced by one that holds only the
                        // error; values still pending are dropped, so with queue [a, b] and an
                        // error, downstream sees only the error.
                        q = new ObjectQueue<>(4);
                        queue = q;
                        q.add(error);
                    }
                    return;
                }
                // This thread now owns delivery and the stream is finished; emitting stays true
                // because no drain follows, which blocks any later emission.
                done = true;
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            ErrorPlugins.report(e);
            return;
        }

        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                ObjectQueue<Object> q = queue;
                if (q == null) {
                    q = new ObjectQueue<>(4);
                    queue = q;
                }
                // Completion is queued behind any values already waiting, so it reaches downstream
                // after them.
                q.add(Notifications.complete());
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void dispose() {
        // Only cancels upstream; it does not mark this observer done.
        upstream.dispose();
    }

    /**
     * Runs on the thread that set emitting. It takes the whole queue under the lock and delivers
     * it outside the lock, then repeats until it finds the queue empty and clears emitting. It
     * stops for good as soon as accept returns true, leaving emitting set.
     */
    public void drainQueue() {
        for (; ; ) {
            ObjectQueue<Object> q;
            for (; ; ) {
                synchronized (this) {
                    q = queue;
                    if (q == null) {
                        emitting = false;
                        return;
                    }
                    queue = null;
                }

                if (q.accept(downstream)) {
                    return;
                }
            }
        }
    }
}
