package app.repository2;

import app.di.transport.ProfileLocalDataSource;

import uy.a_2;

import yx.d_2;

/**
 * Produces a new ProfileRepositoryImpl per get(), wrapping the ProfileLocalDataSource from the
 * provider.
 */
public final class ValidatorFactory implements d_2<ProfileRepositoryImpl> {
    public final a_2<ProfileLocalDataSource> provider;

    public ValidatorFactory(a_2<ProfileLocalDataSource> provider) {
        this.provider = provider;
    }

    @Override
    public ProfileRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ValidatorFactory create(a_2<ProfileLocalDataSource> provider) {
        return new ValidatorFactory(provider);
    }

    /**
     * Static path for callers that already hold the data source.
     */
    public static ProfileRepositoryImpl newInstance(ProfileLocalDataSource profileLocalDataSource) {
        return new ProfileRepositoryImpl(profileLocalDataSource);
    }
}
