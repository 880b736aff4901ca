/*
 * Defines the base for single-request use cases. Subclasses supply the Maybe in
 * buildUseCaseObservable, and execute() wraps it so subscription happens on the io scheduler and
 * results arrive on the Android main thread.
 */
package co.garriren.city.messenger.domain.interactor;

import androidx.annotation.Keep;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Maybe;

@Keep
public abstract class UseCase<T> {

    /**
     * buildUseCaseObservable is called anew on each execute(), so each call yields a separate
     * source.
     */
    public Maybe<T> execute(){
        return buildUseCaseObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public abstract Maybe<T> buildUseCaseObservable();
}
