/*
 * Wraps the SecurePreferences from the provider in a new PreferencesStore on each get(), via the
 * static newInstance. The factory keeps only the provider, so it holds no preferences object
 * itself and every call resolves one anew.
 */
package app.repository2;

import prefs.SecurePreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DataSourceFactory implements Factory<PreferencesStore> {
    public final Provider<SecurePreferences> provider;

    public DataSourceFactory(Provider<SecurePreferences> provider) {
        this.provider = provider;
    }

    @Override
    public PreferencesStore get() {
        return newInstance(provider.get());
    }

    public static DataSourceFactory create(Provider<SecurePreferences> provider) {
        return new DataSourceFactory(provider);
    }

    public static PreferencesStore newInstance(SecurePreferences securePreferences) {
        return new PreferencesStore(securePreferences);
    }
}
