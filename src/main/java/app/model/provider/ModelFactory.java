/*
 * A Dagger factory for InviteFriendMapper that needs no dependencies. One shared factory instance
 * lives in SingletonHolder and is created when that class is first used, while get() and
 * createModel return a new mapper on every call.
 */
package app.model.provider;

import dagger.internal.Factory;

public final class ModelFactory implements Factory<InviteFriendMapper> {
    public static final class SingletonHolder {
        public static final ModelFactory INSTANCE = new ModelFactory();

        public static ModelFactory getInstance() {
            return INSTANCE;
        }
    }


    public static ModelFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static InviteFriendMapper createModel() {
        return new InviteFriendMapper();
    }

    @Override public InviteFriendMapper get() {
        return createModel();
    }
}
