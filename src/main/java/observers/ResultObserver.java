package observers;

import io.reactivex.MaybeObserver;

/**
 * Observer of a use case's single result (io.reactivex.Maybe): the view models override the four
 * callbacks.
 */
public abstract class ResultObserver<T> implements MaybeObserver<T> {
}
