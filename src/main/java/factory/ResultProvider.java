/*
 * Dagger Factory that constructs a new GenderEntityMapper for each get through the static create,
 * with one ResultProvider instance held in InstanceHolder and returned by getInstance.
 */
package factory;

import dagger.internal.Factory;

public final class ResultProvider implements Factory<GenderEntityMapper> {
    public static ResultProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static GenderEntityMapper create() {
        return new GenderEntityMapper();
    }

    @Override
    public GenderEntityMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final ResultProvider instance = new ResultProvider();

        public static ResultProvider getInstance() {
            return instance;
        }
    }
}
