/*
 * Hands out one shared SingletonFactory through a lazily loaded holder class, but every get()
 * still returns a new LocationViewModel.
 */
package app.transport.viewmodel;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<LocationViewModel> {

    public SingletonFactory() { }

    public static SingletonFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static LocationViewModel newInstance() {
        return new LocationViewModel();
    }

    @Override
    public LocationViewModel get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        /**
         * The JVM creates INSTANCE when InstanceHolder is first used, and class initialization
         * makes that creation run only once across threads.
         */
        public static final SingletonFactory INSTANCE = new SingletonFactory();
        public static SingletonFactory getInstance() {
            return INSTANCE;
        }
    }
}
