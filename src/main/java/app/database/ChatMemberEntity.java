/*
 * A public-field DBFlow model of a stored message, with its ids, sender, dates, forward and reply
 * details, and content columns.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One MessageTable row: a message of a chat as stored for an account.
 */
public class ChatMemberEntity extends BaseModel {
    public String accountId;
    public String chatId;
    public String messageId;
    public String from;
    /**
     * date, forwardDate, editDate and forwardFromMessageId are primitive longs, so an unset value
     * reads as 0, not null.
     */
    public long date;
    public String chat;
    public String forwardFrom;
    public String forwardFromChat;
    public long forwardFromMessageId;
    public String forwardSignature;
    public String forwardSenderName;
    public long forwardDate;
    public String replyToMessage;
    public long editDate;
    public String mediaGroupId;
    public String authorSignature;
    public String text;
    public String voice;
    public String image;
    public String type;
    public String status;
}
