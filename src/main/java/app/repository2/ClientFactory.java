package app.repository2;

import app.settings.SettingStore;

import uy.a_2;

import yx.d_2;

/**
 * Produces a new SettingRepositoryImpl per get(), wrapping the SettingStore from the provider.
 */
public final class ClientFactory implements d_2<SettingRepositoryImpl> {
    public final a_2<SettingStore> provider;

    public ClientFactory(a_2<SettingStore> provider) {
        this.provider = provider;
    }

    @Override
    public SettingRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ClientFactory create(a_2<SettingStore> provider) {
        return new ClientFactory(provider);
    }

    /**
     * Static path for callers that already hold the store.
     */
    public static SettingRepositoryImpl newInstance(SettingStore settingStore) {
        return new SettingRepositoryImpl(settingStore);
    }
}
