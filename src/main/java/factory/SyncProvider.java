/*
 * Dagger Factory that builds a new SplashSource on every get call through create, while
 * getInstance returns the single SyncProvider stored in InstanceHolder.
 */
package factory;

import dagger.internal.Factory;

public final class SyncProvider implements Factory<SplashSource> {
    public static SyncProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static SplashSource create() {
        return new SplashSource();
    }

    @Override
    public SplashSource get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final SyncProvider instance = new SyncProvider();

        public static SyncProvider getInstance() {
            return instance;
        }
    }
}
