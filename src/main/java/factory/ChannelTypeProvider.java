/*
 * Dagger Factory producing a new AnalyticEntityMapper for each get call via create, with one
 * ChannelTypeProvider instance built when InstanceHolder is first initialized and returned by both
 * getInstance methods.
 */
package factory;

import dagger.internal.Factory;

public final class ChannelTypeProvider implements Factory<AnalyticEntityMapper> {
    public static ChannelTypeProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static AnalyticEntityMapper create() {
        return new AnalyticEntityMapper();
    }

    @Override
    public AnalyticEntityMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final ChannelTypeProvider instance = new ChannelTypeProvider();

        public static ChannelTypeProvider getInstance() {
            return instance;
        }
    }
}
