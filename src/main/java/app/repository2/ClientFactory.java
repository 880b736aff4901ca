/*
 * Dagger factory that builds a new SettingRepositoryImpl on each get(), around whatever
 * SettingStore the provider returns at that moment. Nothing is cached here, so reuse of one
 * repository has to be arranged by whoever holds this factory.
 */
package app.repository2;

import app.settings.SettingStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ClientFactory implements Factory<SettingRepositoryImpl> {
    public final Provider<SettingStore> provider;

    public ClientFactory(Provider<SettingStore> provider) {
        this.provider = provider;
    }

    @Override
    public SettingRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ClientFactory create(Provider<SettingStore> provider) {
        return new ClientFactory(provider);
    }

    public static SettingRepositoryImpl newInstance(SettingStore settingStore) {
        return new SettingRepositoryImpl(settingStore);
    }
}
