/*
 * Dagger factory for WalletInfoMapper: get() and create() each return a new mapper, while one
 * shared factory lives in the nested holder, which builds it the first time the holder is used.
 */
package app.target.di;

import dagger.internal.Factory;

public final class TargetFactory implements Factory<WalletInfoMapper> {
    public static final class SingletonHolder {
        public static final TargetFactory instance = new TargetFactory();

        public static TargetFactory getInstance() {
            return instance;
        }
    }

    public static TargetFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static WalletInfoMapper create() {
        return new WalletInfoMapper();
    }

    @Override
    public WalletInfoMapper get() {
        return create();
    }
}
