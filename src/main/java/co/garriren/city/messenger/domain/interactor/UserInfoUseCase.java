/*
 * Wraps the current-user info request as a UseCase. buildUseCaseObservable returns the injected
 * repository's getUserInfo(), and the inherited execute() runs it on io and delivers results on
 * the main thread.
 */
package co.garriren.city.messenger.domain.interactor;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.entity.UserInfoEntity;

import api.UserInfoApi;

import io.reactivex.Maybe;

@Keep
public class UserInfoUseCase extends UseCase<UserInfoEntity> {
    private final UserInfoApi userInfoRepository;

    public UserInfoUseCase(UserInfoApi userInfoRepository) {
        this.userInfoRepository = userInfoRepository;
    }

    @Override
    public Maybe<UserInfoEntity> buildUseCaseObservable() {
        return userInfoRepository.getUserInfo();
    }
}
