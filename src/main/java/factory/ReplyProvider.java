/*
 * Dagger Factory whose get delegates to create, so every call yields a separate
 * SendTicketEntityDataMapper; the single ReplyProvider instance is kept in InstanceHolder and
 * returned by getInstance.
 */
package factory;

import dagger.internal.Factory;

public final class ReplyProvider implements Factory<SendTicketEntityDataMapper> {
    public static ReplyProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static SendTicketEntityDataMapper create() {
        return new SendTicketEntityDataMapper();
    }

    @Override
    public SendTicketEntityDataMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final ReplyProvider instance = new ReplyProvider();

        public static ReplyProvider getInstance() {
            return instance;
        }
    }
}
