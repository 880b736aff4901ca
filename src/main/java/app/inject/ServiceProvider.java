package app.inject;

import app.model.provider.InviteFriendMapper;
import app.providers.ErrorMessageMapper;
import app.usecase4.NewFeaturesUseCase;

import uy.a_2;

import yx.d_2;

/**
 * Builds InviteFriendViewModel. Arguments go in the order use case, invite mapper, error mapper.
 * The field names do not match the types they hold.
 */
public final class ServiceProvider implements d_2<InviteFriendViewModel> {
    public final a_2<NewFeaturesUseCase> serviceProvider;
    public final a_2<InviteFriendMapper> repositoryProvider;
    public final a_2<ErrorMessageMapper> configProvider;

    public ServiceProvider(a_2<NewFeaturesUseCase> serviceProvider, a_2<InviteFriendMapper> repositoryProvider, a_2<ErrorMessageMapper> configProvider) {
        this.serviceProvider = serviceProvider;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
    }

    public static ServiceProvider create(a_2<NewFeaturesUseCase> serviceProvider, a_2<InviteFriendMapper> repositoryProvider, a_2<ErrorMessageMapper> configProvider) {
        return new ServiceProvider(serviceProvider, repositoryProvider, configProvider);
    }

    public static InviteFriendViewModel newInstance(NewFeaturesUseCase service, InviteFriendMapper repository, ErrorMessageMapper inviteFriendConfig) {
        return new InviteFriendViewModel(service, repository, inviteFriendConfig);
    }

    @Override
    public InviteFriendViewModel get() {
        return newInstance(serviceProvider.get(), repositoryProvider.get(), configProvider.get());
    }
}
