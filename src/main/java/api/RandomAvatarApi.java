package api;

import co.garriren.city.messenger.data.entity.RandomAvatar2Entity;
import async.Call;

public interface RandomAvatarApi {

    /**
     * Takes no arguments; the Call yields a RandomAvatar2Entity.
     */
    Call<RandomAvatar2Entity> getRandomAvatar();

}
