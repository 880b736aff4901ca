/*
 * Wraps the chat sync call as a UseCase. buildUseCaseObservable asks the injected repository for
 * getChats(), and the inherited execute() subscribes on io and delivers results on the main
 * thread.
 */
package co.garriren.city.messenger.domain.interactor;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.entity.sync_chat.SyncChatEntity;

import api.SyncChatApi;

import io.reactivex.Maybe;

@Keep
public class SyncChatUseCase extends UseCase<SyncChatEntity> {
    private final SyncChatApi syncChatRepository;

    public SyncChatUseCase(SyncChatApi syncChatRepository) {
        this.syncChatRepository = syncChatRepository;
    }

    @Override
    public Maybe<SyncChatEntity> buildUseCaseObservable() {
        return syncChatRepository.getChats();
    }
}
