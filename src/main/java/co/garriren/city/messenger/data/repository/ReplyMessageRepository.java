package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.ReplyMessageEntity;
import co.garriren.city.messenger.data.model.ReplyMessageModel;

import api.ReplyMessageApi;

import zx.f_2;

public class ReplyMessageRepository implements ReplyMessageApi {
    @Override
    public f_2<ReplyMessageEntity> replyMessage(ReplyMessageModel replyMessageModel) {
        // The reply target and content both travel in ReplyMessageModel; this path differs from
        // plain sending, which uses the bare message-manager path.
        return ApiClient
                .getAuthRetrofit()
                .b(ReplyMessageRepository.ReplyMessageService.class)
                .replyMessage(replyMessageModel);
    }

    public interface ReplyMessageService {

        @r00.o_2("message-manager/message/reply")
        f_2<ReplyMessageEntity> replyMessage(@r00.a_2 ReplyMessageModel replyMessageModel);
    }
}
