/*
 * Dagger Factory producing a new DiscountEntityMapper on each get via the static create, with a
 * single MessageProvider held in InstanceHolder and returned by getInstance.
 */
package factory;

import dagger.internal.Factory;

public final class MessageProvider implements Factory<DiscountEntityMapper> {
    public static MessageProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static DiscountEntityMapper create() {
        return new DiscountEntityMapper();
    }

    @Override
    public DiscountEntityMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final MessageProvider instance = new MessageProvider();

        public static MessageProvider getInstance() {
            return instance;
        }
    }
}
