/*
 * Read-only holder for a channel's descriptive strings and status flags, reached through
 * SyncChatItemEntity.getChannelInfo(). The fields are private and have no setters or constructor,
 * so the shown code never assigns them. Any field missing from the source keeps its Java default:
 * null for the strings and false for the flags.
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SyncChatChannelInfoEntity implements Serializable {
    private String avatar;
    private String channelId;
    private String description;
    private String name;
    private String phone;
    private String role;
    private String service;
    /**
     * Subscribers is kept as a String, not a number, so a caller needing a count has to parse it
     * and handle null or non-numeric text.
     */
    private String subscribers;
    private String type;
    private String userId;
    private boolean isBlocked;
    private boolean isDeactivate;
    private boolean isMuted;
    private boolean isOnline;
    private boolean isTemporary;
    private boolean isVerified;

    public String getAvatar() {
        return avatar;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getService() {
        return service;
    }

    public String getSubscribers() {
        return subscribers;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isDeactivate() {
        return isDeactivate;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isTemporary() {
        return isTemporary;
    }

    public boolean isVerified() {
        return isVerified;
    }
}
