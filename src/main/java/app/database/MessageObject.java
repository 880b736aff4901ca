package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Row of the message table that MessageObjectAdapter maps, keyed by accountId, chatId and messageId.
 */
public class MessageObject extends BaseModel {
    public String accountId;
    public String chatId;
    public String messageId;
    public String senderId;
    public String date;
    public String info;
    public String status;
}
