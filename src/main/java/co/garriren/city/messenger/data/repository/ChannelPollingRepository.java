/*
 * Implements ChannelPollingApi by posting a ChannelPollingModel to the channel-polling endpoint
 * through the authenticated Retrofit client and returning the events as an RxJava Maybe.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.api.Endpoint;
import co.garriren.city.messenger.data.entity.ChannelPollingEntity;
import co.garriren.city.messenger.data.model.ChannelPollingModel;

import api.ChannelPollingApi;

import io.reactivex.Maybe;

public class ChannelPollingRepository implements ChannelPollingApi {

    @Override
    public Maybe<ChannelPollingEntity> getEvents(ChannelPollingModel channelPollingModel) {
        // A service proxy is created from getAuthRetrofit() on every call; the request runs only
        // once the Maybe is subscribed.
        return ApiClient
                .getAuthRetrofit()
                .create(ChannelPollingRepository.ChannelPollingService.class)
                .getEvents(channelPollingModel);
    }

    public interface ChannelPollingService {
        @retrofit2.http.POST(Endpoint.CHANNEL_POLLING)
        Maybe<ChannelPollingEntity> getEvents(@retrofit2.http.Body ChannelPollingModel channelPollingModel);
    }
}
