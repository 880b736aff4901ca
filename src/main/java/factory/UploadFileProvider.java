/*
 * Dagger Factory whose get and static create each construct a separate WalletInfoEntityDataMapper,
 * and whose getInstance returns the one UploadFileProvider held in the nested InstanceHolder
 * class.
 */
package factory;

import dagger.internal.Factory;

public final class UploadFileProvider implements Factory<WalletInfoEntityDataMapper> {
    public static UploadFileProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static WalletInfoEntityDataMapper create() {
        return new WalletInfoEntityDataMapper();
    }

    @Override
    public WalletInfoEntityDataMapper get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final UploadFileProvider instance = new UploadFileProvider();

        public static UploadFileProvider getInstance() {
            return instance;
        }
    }
}
