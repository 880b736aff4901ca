/*
 * Dagger factory that builds a StartupViewModel from three injected dependencies: a startup info
 * use case, a response mapper and an error message mapper. get() resolves each provider and passes
 * the three values to newInstance, which calls the view model's constructor. create only wraps the
 * providers in a new factory and resolves nothing.
 */
package app.di.providers;

import app.core.factory.ResponseMapper;

import app.providers.ErrorMessageMapper;

import app.usecase4.StartupInfoUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StartupViewModelFactory implements Factory<StartupViewModel> {
    public final Provider<StartupInfoUseCase> startupInfoUseCaseProvider;

    public final Provider<ResponseMapper> responseMapperProvider;

    public final Provider<ErrorMessageMapper> errorMessageMapperProvider;

    public StartupViewModelFactory(
            Provider<StartupInfoUseCase> startupInfoUseCaseProvider,
            Provider<ResponseMapper> responseMapperProvider,
            Provider<ErrorMessageMapper> errorMessageMapperProvider) {
        this.startupInfoUseCaseProvider = startupInfoUseCaseProvider;
        this.responseMapperProvider = responseMapperProvider;
        this.errorMessageMapperProvider = errorMessageMapperProvider;
    }

    @Override
    public StartupViewModel get() {
        // The providers are resolved in constructor-parameter order on every call and nothing is
        // cached here, so each get() returns a new view model.
        return newInstance(
                startupInfoUseCaseProvider.get(),
                responseMapperProvider.get(),
                errorMessageMapperProvider.get()
        );
    }

    public static StartupViewModelFactory create(
            Provider<StartupInfoUseCase> startupInfoUseCaseProvider,
            Provider<ResponseMapper> responseMapperProvider,
            Provider<ErrorMessageMapper> errorMessageMapperProvider) {
        // Only stores the providers; none of them is asked for a value until get() runs.
        return new StartupViewModelFactory(startupInfoUseCaseProvider, responseMapperProvider, errorMessageMapperProvider);
    }

    /**
     * Builds the view model from dependencies the caller already holds, without going through any
     * provider.
     */
    public static StartupViewModel newInstance(
            StartupInfoUseCase startupInfoUseCase,
            ResponseMapper responseMapper,
            ErrorMessageMapper errorMessageMapper
    ) {
        return new StartupViewModel(
                startupInfoUseCase,
                responseMapper,
                errorMessageMapper
                );
    }
}
