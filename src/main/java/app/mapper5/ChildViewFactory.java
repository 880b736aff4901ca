/*
 * Dagger factory whose get() returns a new VersionMapper each time; because the factory has no
 * state, InstanceHolder keeps one shared instance for every caller.
 */
package app.mapper5;

import dagger.internal.Factory;

public final class ChildViewFactory implements Factory<VersionMapper> {

    public static final class InstanceHolder {
        public static final ChildViewFactory instance = new ChildViewFactory();

        public static ChildViewFactory getInstance() {
            return instance;
        }
    }

    public static ChildViewFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static VersionMapper create() {
        return new VersionMapper();
    }

    @Override
    public VersionMapper get() {
        return create();
    }
}
