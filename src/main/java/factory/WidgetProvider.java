/*
 * Dagger Factory producing a new CityEntityMapper on each get through create, while getInstance
 * hands back the single WidgetProvider held in InstanceHolder.
 */
package factory;

import dagger.internal.Factory;

public final class WidgetProvider implements Factory<CityEntityMapper> {
    public static WidgetProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static CityEntityMapper create() {
        return new CityEntityMapper();
    }

    @Override
    public CityEntityMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final WidgetProvider instance = new WidgetProvider();

        public static WidgetProvider getInstance() {
            return instance;
        }
    }
}
