/*
 * Produces a LocationApi on each get() by taking a data source holder and an entity mapper from
 * their providers and passing both to the module's createPresenter. The static create method only
 * wraps the constructor. The static proxy method does the module call and the null check, so
 * callers that already hold resolved arguments can use it without a factory instance.
 */
package app.invite;

import factory.InviteFriendEntityMapper;

import api2.LocationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a LocationApi by having the module build one from whatever the data source and API
 * providers return.
 */
public final class InviteFriendFeedFactory implements Factory<LocationApi> {
    public final InviteFriendModule module;
    public final Provider<co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSourceHolder> dataSourceProvider;
    public final Provider<InviteFriendEntityMapper> apiProvider;

    public InviteFriendFeedFactory(InviteFriendModule module,
                                   Provider<co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSourceHolder> dataSourceProvider,
                                   Provider<InviteFriendEntityMapper> apiProvider) {
        this.module = module;
        this.dataSourceProvider = dataSourceProvider;
        this.apiProvider = apiProvider;
    }

    public static InviteFriendFeedFactory create(InviteFriendModule module, Provider<co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSourceHolder> dataSourceProvider, Provider<InviteFriendEntityMapper> apiProvider) {
        return new InviteFriendFeedFactory(module, dataSourceProvider, apiProvider);
    }

    /**
     * A null from createPresenter fails here with a NullPointerException instead of being handed
     * on to whatever receives the injected value.
     */
    public static LocationApi proxyProvideInviteFriendFeed(InviteFriendModule module, co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSourceHolder dataSource, InviteFriendEntityMapper api) {
        // The module's result goes through Preconditions.checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(module.createPresenter(dataSource, api));
    }

    @Override
    public LocationApi get() {
        // Both providers are queried again on every call and nothing is cached here, so whether
        // instances are reused depends on how those providers are scoped.
        return proxyProvideInviteFriendFeed(this.module, this.dataSourceProvider.get(), this.apiProvider.get());
    }
}
