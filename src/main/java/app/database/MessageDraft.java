package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One MessageDraftTable row: a message sent from this device and not yet confirmed by the server (info is its JSON).
 */
public class MessageDraft extends BaseModel {
    public String accountId;
    public String chatId;
    public String messageId;
    public String senderId;
    public String date;
    public String info;
    public String status;
    public String replayId;
}
