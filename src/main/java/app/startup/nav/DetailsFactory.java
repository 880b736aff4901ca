package app.startup.nav;

import app.remote.PinStatusApi;

import uy.a_2;

import yx.d_2;

public final class DetailsFactory implements d_2<ChangeLanguageUseCase> {
    public final a_2<PinStatusApi> provider;

    public DetailsFactory(a_2<PinStatusApi> provider) {
        this.provider = provider;
    }

    public static DetailsFactory create(a_2<PinStatusApi> provider) {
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
