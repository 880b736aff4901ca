/*
 * A DBFlow model that stores a chat's identity, profile text and unread count in public fields.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Row of ChatTable, keyed by accountId together with chatId.
 */
public class Chat extends BaseModel {
    public String accountId;
    public String chatId;
    public String type;
    public String title;
    public String username;
    public String firstName;
    public String lastName;
    public String photo;
    public String description;
    public String inviteLink;
    public String pinnedMessage;
    public String permissions;
    /**
     * This is a boxed Long, so it can be null, unlike a primitive.
     */
    public Long unreadMessagesCount;
}
