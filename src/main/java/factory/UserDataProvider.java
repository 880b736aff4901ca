/*
 * Dagger Factory that returns a newly constructed ConfigSource from every get via create, with one
 * UserDataProvider instance kept in InstanceHolder and returned by getInstance.
 */
package factory;

import dagger.internal.Factory;

public final class UserDataProvider implements Factory<ConfigSource> {
    public static UserDataProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static ConfigSource create() {
        return new ConfigSource();
    }

    @Override
    public ConfigSource get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final UserDataProvider instance = new UserDataProvider();

        public static UserDataProvider getInstance() {
            return instance;
        }
    }
}
