/*
 * Dagger factory that builds a new SendTicketMapper on every get() call; the factory holds no
 * state, so the single instance kept in InstanceHolder can serve all callers.
 */
package app.mapper.ticket;

import dagger.internal.Factory;

public final class SettingsFactory implements Factory<SendTicketMapper> {

    public static final class InstanceHolder {
        public static final SettingsFactory instance = new SettingsFactory();

        public static SettingsFactory getInstance() {
            return instance;
        }
    }

    public static SettingsFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static SendTicketMapper create() {
        return new SendTicketMapper();
    }

    @Override
    public SendTicketMapper get() {
        return create();
    }
}
