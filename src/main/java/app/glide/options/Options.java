/*
 * Maps options to values and forms a cache key from them. updateDigest hands each stored pair to
 * that option's updater in the map's index order, and get falls back to the option's default when
 * the key is absent.
 */
package app.glide.options;

import java.security.MessageDigest;

import p.NavigationServantViewModel;
import ss.CreditAccountsAdapter;

public final class Options implements CacheKey {

    public final NavigationServantViewModel<Option2<?>, Object> values = new CreditAccountsAdapter<>();

    public static <T> void updateOption(
            Option2<T> option, Object value, MessageDigest md) {
        // The cast is unchecked and relies on set having stored a value of the option's own type.
        option.updateDigest((T) value, md);
    }

    @Override
    public void updateDigest(MessageDigest md) {
        for (int i = 0; i < values.size(); i++) {
            Option2<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateOption(key, value, md);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Option2<T> option) {
        return values.containsKey(option)
                ? (T) values.get(option)
                : option.getValue();
    }

    public void putAll(Options other) {
        values.putAll(other.values);
    }

    public <T> Options set(Option2<T> option, T value) {
        values.put(option, value);
        // Returning this lets several set calls be chained.
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
