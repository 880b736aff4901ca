/*
 * Gathers disposables into one shared static CompositeDisposable, which getBus creates on demand.
 */
package app.events;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class EventPublisher
{
    public static CompositeDisposable instance;

    public static void post(final Disposable event)
    {
        getBus().add(event);
    }

    public static CompositeDisposable getBus()
    {
        // Adding to a disposed composite disposes the item at once, so a fresh composite replaces
        // a disposed one.
        if (instance == null || instance.isDisposed())
            instance = new CompositeDisposable();
        return instance;
    }

}
