/*
 * Dagger Factory whose get and static create each construct a separate InviteFriendEntityMapper,
 * and whose getInstance returns the single InterimDataProvider held as a static final field of the
 * nested InstanceHolder class.
 */
package factory;

import dagger.internal.Factory;

public final class InterimDataProvider implements Factory<InviteFriendEntityMapper> {
    public static InterimDataProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static InviteFriendEntityMapper create() {
        return new InviteFriendEntityMapper();
    }

    @Override
    public InviteFriendEntityMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final InterimDataProvider instance = new InterimDataProvider();

        public static InterimDataProvider getInstance() {
            return instance;
        }
    }
}
