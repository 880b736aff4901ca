package app.invite;

import api.ApiClient;

import presenter.FeedPresenter;

import factory.InstanceFactory;
import factory.ProvisionChecks;

import inject.InstanceProvider;

/**
 * Supplies a FeedPresenter by having the module build one from whatever the data source and API
 * providers return.
 */
public final class InviteFriendFeedFactory implements InstanceFactory<FeedPresenter> {
    public final InviteFriendFeedModule module;
    public final InstanceProvider<co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSource> dataSourceProvider;
    public final InstanceProvider<ApiClient> apiProvider;

    public InviteFriendFeedFactory(InviteFriendFeedModule module,
                                   InstanceProvider<co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSource> dataSourceProvider,
                                   InstanceProvider<ApiClient> apiProvider) {
        this.module = module;
        this.dataSourceProvider = dataSourceProvider;
        this.apiProvider = apiProvider;
    }

    public static InviteFriendFeedFactory create(InviteFriendFeedModule module, InstanceProvider<co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSource> dataSourceProvider, InstanceProvider<ApiClient> apiProvider) {
        return new InviteFriendFeedFactory(module, dataSourceProvider, apiProvider);
    }

    public static FeedPresenter proxyProvideInviteFriendFeed(InviteFriendFeedModule module, co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSource dataSource, ApiClient api) {
        // The module's result goes through ProvisionChecks.checkNotNull before it is returned.
        return ProvisionChecks.checkNotNull(module.createPresenter(dataSource, api));
    }

    @Override
    public FeedPresenter get() {
        // Both providers are queried on every get(), and this factory keeps no presenter between
        // calls.
        return proxyProvideInviteFriendFeed(this.module, this.dataSourceProvider.get(), this.apiProvider.get());
    }
}
