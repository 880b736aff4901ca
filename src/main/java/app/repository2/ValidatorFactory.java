/*
 * Builds a ProfileRepositoryImpl around a ProfileLocalDataSource on each get(). The provider is
 * resolved only inside get(), and the static newInstance is the bare constructor call, usable
 * directly when a data source is already at hand.
 */
package app.repository2;

import app.di.transport.ProfileLocalDataSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ValidatorFactory implements Factory<ProfileRepositoryImpl> {
    public final Provider<ProfileLocalDataSource> provider;

    public ValidatorFactory(Provider<ProfileLocalDataSource> provider) {
        this.provider = provider;
    }

    @Override
    public ProfileRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ValidatorFactory create(Provider<ProfileLocalDataSource> provider) {
        return new ValidatorFactory(provider);
    }

    public static ProfileRepositoryImpl newInstance(ProfileLocalDataSource profileLocalDataSource) {
        return new ProfileRepositoryImpl(profileLocalDataSource);
    }
}
