/*
 * Dagger factory that creates a fresh ResponseMapper on each get() call; the factory itself holds
 * no state, so InstanceHolder keeps a single shared instance for all callers.
 */
package app.mapper5;

import dagger.internal.Factory;

public final class LoadingStateFactory implements Factory<ResponseMapper> {

    public static final class InstanceHolder {
        public static final LoadingStateFactory instance = new LoadingStateFactory();

        public static LoadingStateFactory getInstance() {
            return instance;
        }
    }

    public static LoadingStateFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static ResponseMapper create() {
        return new ResponseMapper();
    }

    @Override
    public ResponseMapper get() {
        return create();
    }
}
