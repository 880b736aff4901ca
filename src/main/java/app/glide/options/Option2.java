/*
 * Names a typed option by a string key, together with a default value and a CacheKeyUpdater that
 * decides how the option's value goes into a cache digest. Options are equal when their keys are
 * equal, whatever their values or updaters.
 */
package app.glide.options;

import java.security.MessageDigest;

import ss.JsonHelper;

public final class Option2<T> {

    public final T value;

    public final String key;

    public final CacheKeyUpdater<T> updater;

    /**
     * getKeyBytes fills this on first use, and volatile makes the cached array visible across
     * threads; concurrent first calls may each build it.
     */
    public volatile byte[] keyBytes;

    public static <T> Option2<T> withKey(String key) {
        // The empty updater writes nothing, so options made by withKey or withKeyValue never
        // change a cache key through their values.
        return new Option2<>(key, null, Option2.<T>emptyUpdater());
    }

    public static <T> Option2<T> withKeyValue(String key, T value) {
        return new Option2<>(key, value, Option2.<T>emptyUpdater());
    }


    public static <T> Option2<T> create(String key, T value,
                                        CacheKeyUpdater<T> updater) {
        return new Option2<>(key, value, updater);
    }

    public Option2(
            String key,
            T value,
            CacheKeyUpdater<T> updater) {
        this.key = JsonHelper.checkNotEmpty(key);
        this.value = value;
        this.updater = JsonHelper.checkNotNull(updater);
    }

    /**
     * This default is what Options.get returns when no value was set for this option's key.
     */
    public T getValue() {
        return value;
    }

    public final byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(CacheKey.CHARSET_UTF8);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option2) {
            Option2<?> other = (Option2<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    public void updateDigest(T value, MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
            new CacheKeyUpdater<Object>() {
                @Override
                public void update(
                        byte[] keyBytes,
                        Object value,
                        MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    @SuppressWarnings("unchecked")
    public static <T> CacheKeyUpdater<T> emptyUpdater() {
        // One shared updater serves every T; it ignores the value, so the unchecked cast never
        // reads it as the wrong type.
        return (CacheKeyUpdater<T>) EMPTY_UPDATER;
    }

    public interface CacheKeyUpdater<T> {
        void update(
                byte[] keyBytes,
                T value,
                MessageDigest messageDigest);
    }
}
