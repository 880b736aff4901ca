package co.garriren.city.messenger.domain.interactor;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.entity.sync_chat.SyncChatEntity;

import api.SyncChatApi;

import zx.f_2;

@Keep
public class SyncChatUseCase extends UseCase<SyncChatEntity> {
    private final SyncChatApi syncChatRepository;

    public SyncChatUseCase(SyncChatApi syncChatRepository) {
        this.syncChatRepository = syncChatRepository;
    }

    @Override
    public f_2<SyncChatEntity> buildUseCaseObservable() {
        return syncChatRepository.getChats();
    }
}
