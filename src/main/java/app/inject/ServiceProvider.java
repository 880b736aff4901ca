/*
 * Dagger factory that builds an InviteFriendViewModel from three injected providers: a
 * NewFeaturesUseCase, an InviteFriendMapper and an ErrorMessageMapper. create only wraps the
 * providers. Each get call pulls one value from every provider and passes them, in that order, to
 * newInstance, which calls the view-model constructor.
 */
package app.inject;

import app.model.provider.InviteFriendMapper;
import app.providers.ErrorMessageMapper;
import app.usecase4.NewFeaturesUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServiceProvider implements Factory<InviteFriendViewModel> {
    public final Provider<NewFeaturesUseCase> serviceProvider;
    public final Provider<InviteFriendMapper> repositoryProvider;
    public final Provider<ErrorMessageMapper> configProvider;

    public ServiceProvider(Provider<NewFeaturesUseCase> serviceProvider, Provider<InviteFriendMapper> repositoryProvider, Provider<ErrorMessageMapper> configProvider) {
        this.serviceProvider = serviceProvider;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
    }

    public static ServiceProvider create(Provider<NewFeaturesUseCase> serviceProvider, Provider<InviteFriendMapper> repositoryProvider, Provider<ErrorMessageMapper> configProvider) {
        return new ServiceProvider(serviceProvider, repositoryProvider, configProvider);
    }

    /**
     * Lets callers supply ready dependencies without providers; the argument order must match the
     * InviteFriendViewModel constructor.
     */
    public static InviteFriendViewModel newInstance(NewFeaturesUseCase service, InviteFriendMapper repository, ErrorMessageMapper inviteFriendConfig) {
        return new InviteFriendViewModel(service, repository, inviteFriendConfig);
    }

    @Override
    public InviteFriendViewModel get() {
        // Every call asks each provider anew, so whether view models share a dependency depends on
        // how that provider is scoped.
        return newInstance(serviceProvider.get(), repositoryProvider.get(), configProvider.get());
    }
}
