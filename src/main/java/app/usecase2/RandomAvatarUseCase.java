/*
 * Asks RandomAvatarApi for a random avatar with no input. Each buildUseCaseObservable call invokes
 * getRandomAvatar again and returns its Maybe of RandomAvatar2Entity unchanged.
 */
package app.usecase2;

import api.RandomAvatarApi;
import co.garriren.city.messenger.data.entity.RandomAvatar2Entity;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class RandomAvatarUseCase extends UseCase<RandomAvatar2Entity> {

    public final RandomAvatarApi repository;

    public RandomAvatarUseCase(RandomAvatarApi repository) {
        this.repository = repository;
    }

    @Override
    public io.reactivex.Maybe<RandomAvatar2Entity> buildUseCaseObservable() {
        return repository.getRandomAvatar();
    }
}
