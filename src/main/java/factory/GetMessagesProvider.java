/*
 * Dagger Factory that returns a newly constructed HomeEntityMapper from every get and create call,
 * while getInstance always hands back the one GetMessagesProvider stored in InstanceHolder.
 */
package factory;

import dagger.internal.Factory;

public final class GetMessagesProvider implements Factory<HomeEntityMapper> {
    public static GetMessagesProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static HomeEntityMapper create() {
        return new HomeEntityMapper();
    }

    @Override
    public HomeEntityMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final GetMessagesProvider instance = new GetMessagesProvider();

        public static GetMessagesProvider getInstance() {
            return instance;
        }
    }
}
