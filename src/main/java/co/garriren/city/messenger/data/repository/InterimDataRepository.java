/*
 * Requests a user's channel state by POSTing an InterimDataModel as the request body to
 * message-manager/channel/user/state through ApiClient.getAuthRetrofit(). The Maybe from the
 * per-call proxy is returned with no scheduling, so threading is left to whoever subscribes.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.InterimDataEntity;
import co.garriren.city.messenger.data.model.InterimDataModel;

import api.InterimDataApi;

import io.reactivex.Maybe;

public class InterimDataRepository implements InterimDataApi {

    @Override
    public Maybe<InterimDataEntity> getInterimData(InterimDataModel interimDataModel) {
        return ApiClient
                .getAuthRetrofit()
                .create(InterimDataRepository.InterimDataService.class)
                .getInterimData(interimDataModel);
    }

    public interface InterimDataService {
        /**
         * The path is relative, so it is appended to the auth base URL's path instead of replacing
         * it.
         */
        @retrofit2.http.POST("message-manager/channel/user/state")
        Maybe<InterimDataEntity> getInterimData(@retrofit2.http.Body InterimDataModel interimDataModel);
    }
}
