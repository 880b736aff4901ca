package api;

import co.garriren.city.messenger.data.entity.MessageStateEntity;
import co.garriren.city.messenger.data.model.UserModel;
import async.Call;

public interface MessageStateApi {

    /**
     * Takes a UserModel as its request; the Call yields a MessageStateEntity.
     */
    Call<MessageStateEntity> getMessageState(UserModel request);

}
