/*
 * Dagger factory that builds a new ChangeLanguageUseCase from a PinStatusApi; get() does this for
 * each call by taking a fresh value from the provider and passing it to newInstance.
 */
package app.startup.nav;

import app.remote.PinStatusApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DetailsFactory implements Factory<ChangeLanguageUseCase> {
    public final Provider<PinStatusApi> provider;

    public DetailsFactory(Provider<PinStatusApi> provider) {
        this.provider = provider;
    }

    public static DetailsFactory create(Provider<PinStatusApi> provider) {
        return new DetailsFactory(provider);
    }

    public static ChangeLanguageUseCase newInstance(PinStatusApi pinStatusApi) {
        return new ChangeLanguageUseCase(pinStatusApi);
    }

    @Override
    public ChangeLanguageUseCase get() {
        return newInstance(provider.get());
    }
}
