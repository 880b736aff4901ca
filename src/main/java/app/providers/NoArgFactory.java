/*
 * Dagger factory for NoOpCallback that needs no inputs: create() hands back one shared factory
 * held in InstanceHolder, yet every get() builds a new callback.
 */
package app.providers;

import dagger.internal.Factory;

public final class NoArgFactory implements Factory<NoOpCallback> {
    public static NoArgFactory create() {
        return InstanceHolder.getInstance();
    }

    public static NoOpCallback newInstance() {
        return new NoOpCallback();
    }

    @Override
    public NoOpCallback get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        /**
         * Class initialization of InstanceHolder creates this single factory lazily and
         * thread-safely the first time create() touches it.
         */
        public static final NoArgFactory instance = new NoArgFactory();

        public static NoArgFactory getInstance() {
            return instance;
        }
    }
}
