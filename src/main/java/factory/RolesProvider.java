/*
 * Dagger Factory producing a fresh GiftEntityMapper on every get via create, while the one
 * RolesProvider instance lives in InstanceHolder and is returned by getInstance.
 */
package factory;

import dagger.internal.Factory;

public final class RolesProvider implements Factory<GiftEntityMapper> {
    public static RolesProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static GiftEntityMapper create() {
        return new GiftEntityMapper();
    }

    @Override
    public GiftEntityMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final RolesProvider instance = new RolesProvider();

        public static RolesProvider getInstance() {
            return instance;
        }
    }
}
