package callback2;

/**
 * Delivers one result of type T to a single handler.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
