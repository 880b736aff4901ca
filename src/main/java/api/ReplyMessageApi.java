/*
 * Declares one call taking a ReplyMessageModel request and returning a Maybe of at most one
 * ReplyMessageEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.ReplyMessageEntity;
import co.garriren.city.messenger.data.model.ReplyMessageModel;
import io.reactivex.Maybe;

public interface ReplyMessageApi {

    Maybe<ReplyMessageEntity> replyMessage(ReplyMessageModel request);

}
