package app.repository2;

import prefs.SecurePreferences;

import uy.a_2;

import yx.d_2;

/**
 * Each get() constructs a separate PreferencesStore around the SecurePreferences the provider
 * returns then.
 */
public final class DataSourceFactory implements d_2<PreferencesStore> {
    public final a_2<SecurePreferences> provider;

    public DataSourceFactory(a_2<SecurePreferences> provider) {
        this.provider = provider;
    }

    @Override
    public PreferencesStore get() {
        return newInstance(provider.get());
    }

    public static DataSourceFactory create(a_2<SecurePreferences> provider) {
        return new DataSourceFactory(provider);
    }

    public static PreferencesStore newInstance(SecurePreferences securePreferences) {
        return new PreferencesStore(securePreferences);
    }
}
