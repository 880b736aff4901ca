/*
 * Dagger Factory that creates a fresh LogoutEntityMapper on every get through create, while one
 * LeaveProvider instance is kept in InstanceHolder and returned by getInstance.
 */
package factory;

import dagger.internal.Factory;

public final class LeaveProvider implements Factory<LogoutEntityMapper> {
    public static LeaveProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static LogoutEntityMapper create() {
        return new LogoutEntityMapper();
    }

    @Override
    public LogoutEntityMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final LeaveProvider instance = new LeaveProvider();

        public static LeaveProvider getInstance() {
            return instance;
        }
    }
}
