/*
 * Dagger Factory that builds a new NewFeaturesEntityMapper on every get call through create, while
 * getInstance returns the one MuteProvider stored in the nested InstanceHolder.
 */
package factory;

import dagger.internal.Factory;

public final class MuteProvider implements Factory<NewFeaturesEntityMapper> {
    public static MuteProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static NewFeaturesEntityMapper create() {
        return new NewFeaturesEntityMapper();
    }

    @Override
    public NewFeaturesEntityMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final MuteProvider instance = new MuteProvider();

        public static MuteProvider getInstance() {
            return instance;
        }
    }
}
