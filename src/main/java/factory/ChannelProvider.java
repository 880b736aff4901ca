/*
 * Dagger Factory whose get delegates to the static create, so each call yields a new
 * AreasEntityMapper; the single ChannelProvider instance lives in InstanceHolder and is returned
 * by getInstance.
 */
package factory;

import dagger.internal.Factory;

public final class ChannelProvider implements Factory<AreasEntityMapper> {
    public static ChannelProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static AreasEntityMapper create() {
        return new AreasEntityMapper();
    }

    @Override
    public AreasEntityMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final ChannelProvider instance = new ChannelProvider();

        public static ChannelProvider getInstance() {
            return instance;
        }
    }
}
