package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.RandomAvatar2Entity;

import api.RandomAvatarApi;

import zx.f_2;

public class RandomAvatarRepository implements RandomAvatarApi {

    @Override
    public f_2<RandomAvatar2Entity> getRandomAvatar() {
        // Uses the main client, like the free file call, not the auth or chat client; takes no
        // input.
        return ApiClient
                .getMainRetrofit()
                .b(RandomAvatarRepository.RandomAvatarService.class)
                .getRandomAvatar();
    }

    public interface RandomAvatarService {
        @r00.f_2("avatar/random")
        f_2<RandomAvatar2Entity> getRandomAvatar();
    }
}
