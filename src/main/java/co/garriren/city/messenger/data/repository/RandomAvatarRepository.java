/*
 * Fetches a random avatar with a parameterless GET to avatar/random through
 * ApiClient.getMainRetrofit(). The proxy's Maybe is returned with no scheduler applied.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.RandomAvatar2Entity;

import api.RandomAvatarApi;

import io.reactivex.Maybe;

public class RandomAvatarRepository implements RandomAvatarApi {

    @Override
    public Maybe<RandomAvatar2Entity> getRandomAvatar() {
        return ApiClient
                .getMainRetrofit()
                .create(RandomAvatarRepository.RandomAvatarService.class)
                .getRandomAvatar();
    }

    public interface RandomAvatarService {
        /**
         * The relative path is appended to the main base URL's path.
         */
        @retrofit2.http.GET("avatar/random")
        Maybe<RandomAvatar2Entity> getRandomAvatar();
    }
}
