/*
 * Declares a no-argument call returning a Maybe of at most one RandomAvatar2Entity.
 */
package api;

import co.garriren.city.messenger.data.entity.RandomAvatar2Entity;
import io.reactivex.Maybe;

public interface RandomAvatarApi {

    Maybe<RandomAvatar2Entity> getRandomAvatar();

}
