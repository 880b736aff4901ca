package api;

import co.garriren.city.messenger.data.entity.ReplyMessageEntity;
import co.garriren.city.messenger.data.model.ReplyMessageModel;
import async.Call;

public interface ReplyMessageApi {

    /**
     * Returns a Call yielding a ReplyMessageEntity for the given request model.
     */
    Call<ReplyMessageEntity> replyMessage(ReplyMessageModel request);

}
