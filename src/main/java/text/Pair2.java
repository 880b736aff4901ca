/*
 * A mutable pair of two values of the same type, with value-based equality and hashing.
 */
package text;

import androidx.annotation.Nullable;

/** A simple container to hold two related objects. */
public class Pair2<T> {
    public T first;
    public T second;

    public void set(T first, T second) {
        this.first = first;
        this.second = second;
    }

    // Compares equal to a Pair2 or an androidx.core.util.Pair holding equal elements
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Pair2) {
            Pair2<?> p = (Pair2<?>) obj;
            // Elements are compared with equal, so two null elements count as equal.
            return equal(p.first, first) && equal(p.second, second);
        }
        if (!(obj instanceof androidx.core.util.Pair)) {
            return false;
        }

        androidx.core.util.Pair<?, ?> other = (androidx.core.util.Pair<?, ?>) obj;
        return equal(other.first, first) && equal(other.second, second);
    }

    public static boolean equal(@Nullable Object a, @Nullable Object b) {
        // True when both are the same reference, including both null; otherwise it uses
        // a.equals(b).
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // The XOR of the element hashes is symmetric, so swapping first and second keeps the hash,
        // and equal elements give 0.
        return ((first == null) ? 0 : first.hashCode()) ^ ((second == null) ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }

}
