/*
 * Dagger Factory that builds a fresh ScanGiftEntityMapper on every get call through the static
 * create method, while one shared AvatarProvider is kept in the nested InstanceHolder and handed
 * out by getInstance.
 */
package factory;

import dagger.internal.Factory;

public final class AvatarProvider implements Factory<ScanGiftEntityMapper> {
    public static AvatarProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static ScanGiftEntityMapper create() {
        return new ScanGiftEntityMapper();
    }

    @Override
    public ScanGiftEntityMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final AvatarProvider instance = new AvatarProvider();

        public static AvatarProvider getInstance() {
            return instance;
        }
    }
}
