package api;

import co.garriren.city.messenger.data.entity.MessageTypeEntity;
import co.garriren.city.messenger.data.model.UserModel;
import async.Call;

public interface MessageTypeApi {

    /**
     * Takes a UserModel as its request; the Call yields a MessageTypeEntity.
     */
    Call<MessageTypeEntity> getMessageType(UserModel request);

}
