package app.di.settings;

import app.remote.PinApi;
import scanner.ScannerQRUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a ScannerQRUseCase from a PinApi. Nothing is cached, so each get() returns a new
 * instance.
 */
public final class SettingsFactory implements Factory<ScannerQRUseCase> {
    public final Provider<PinApi> provider;
    
    public SettingsFactory(final Provider<PinApi> provider) {
        this.provider = provider;
    }
    
    public static SettingsFactory create(final Provider<PinApi> provider) {
        return new SettingsFactory(provider);
    }
    
    /**
     * Builds the repository directly from a PinApi, without going through a Provider.
     */
    public static ScannerQRUseCase newInstance(final PinApi pinApi) {
        return new ScannerQRUseCase(pinApi);
    }
    
    @Override
    public ScannerQRUseCase get() {
        return newInstance(provider.get());
    }
}
